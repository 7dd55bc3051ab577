/*
 * Fallback result handler that shows any DecodeResult as text in a dialog and otherwise restarts
 * preview to get one more frame. Both overridden methods return false.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

public class KakaLibDecodeResultDefaultProcesser extends
		KakaLibAbsDecodeResultProcesser {
	private KakaLibBarCodeDialogHelper barCodeDialogHelper;
	public KakaLibDecodeResultDefaultProcesser(KakaLibScanController scanController, FragmentActivity activity) {
		super(scanController, activity);
		barCodeDialogHelper=new KakaLibBarCodeDialogHelper(scanController);
	}

	@Override
	public <T> boolean handleDecodeResult(T decodeResult,
			KakaLibImageWrapper imageWrapper) {
		if(barCodeDialogHelper!=null){
			if(decodeResult instanceof DecodeResult){
				barCodeDialogHelper.showQRText(getFragmentActivity(), (DecodeResult)decodeResult);
			}else{
				// Results that are not a DecodeResult are dropped, and scanning continues with a
				// new frame.
				getScanController().restartPreviewModeAndRequestOneFrame();
			}
		}
		return false;
	}

	/**
	 * Returns false without acting on the failure, unlike KakaLibAbsScanProcesser, which forwards
	 * it and returns true.
	 */
	@Override
	public boolean decodeFailed(Throwable throwable) {
        return false;
	}
	

}
