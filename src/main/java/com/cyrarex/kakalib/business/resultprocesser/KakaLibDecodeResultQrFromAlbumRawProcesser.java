/*
 * Processes codes decoded from an album image with the default processor's behaviour, but replaces
 * a failed decode with a "no QR code found" dialog.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

public class KakaLibDecodeResultQrFromAlbumRawProcesser extends
		KakaLibDecodeResultDefaultProcesser {

	private KakaLibBarCodeDialogHelper barCodeDialogHelper;

	public KakaLibDecodeResultQrFromAlbumRawProcesser(
			KakaLibScanController controller, FragmentActivity fragmentActivity) {
		super(controller, fragmentActivity);
		barCodeDialogHelper = new KakaLibBarCodeDialogHelper(
				controller);
	}

	/**
	 * Reports the failure as handled by returning true after the dialog; false would come only
	 * from a null helper, which the constructor rules out.
	 */
	@Override
	public boolean decodeFailed(Throwable e) {
		// 从相册识别的图片，识别失败显示提示框
		boolean success = false;
		if (barCodeDialogHelper != null) {
			barCodeDialogHelper.showNoQRCodeFoundDialog(getFragmentActivity());
			success = true;
		}
		return success;
	}

}
