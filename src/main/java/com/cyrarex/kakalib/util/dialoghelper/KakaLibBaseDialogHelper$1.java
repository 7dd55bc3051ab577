package com.cyrarex.kakalib.util.dialoghelper;

import com.cyrarex.kakalib.views.IKaDialogCallback;

/**
 * Default callback: dismissing resumes the preview, and cancelling also requests a fresh camera
 * frame.
 */
class KakaLibBaseDialogHelper$1 implements IKaDialogCallback {

	@Override
	public void onDismiss() {
		helper.restartPreviewMode();
	}
	final KakaLibBaseDialogHelper helper;
	KakaLibBaseDialogHelper$1(KakaLibBaseDialogHelper kakalibbasedialoghelper)
	{
		helper = kakalibbasedialoghelper;
	}

	@Override
	public void onCancel() {
		helper.restartPreviewModeAndRequestOneFrame();
	}
}
