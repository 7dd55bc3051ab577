/*
 * Handles codes decoded from an album image the same way as its MTop-accessing parent, except that
 * a failed decode shows a "no QR code found" dialog.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

public class KakaLibDecodeResultQrFromAlbumAccessMtopProcesser extends
		KakaLibDecodeResultAccessMtopProcesser {

	private KakaLibBarCodeDialogHelper barCodeDialogHelper;

	public KakaLibDecodeResultQrFromAlbumAccessMtopProcesser(KakaLibScanController controller,
			FragmentActivity fragmentActivity) {
		super(controller, fragmentActivity);
		barCodeDialogHelper = new KakaLibBarCodeDialogHelper(controller);
	}
	
	/**
	 * Returns true once the dialog is shown; the helper is always assigned in the constructor, so
	 * the false path is not reached here.
	 */
	@Override
	public boolean decodeFailed(Throwable e) {
		// 从相册识别的图片，识别失败显示提示框
		boolean success = false;
		if(barCodeDialogHelper != null) {
			barCodeDialogHelper.showNoQRCodeFoundDialog(getFragmentActivity());
			success = true;
		}
		return success;
	}

}
