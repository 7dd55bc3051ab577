package com.cyrarex.kakalib.util.dialoghelper;

import com.cyrarex.kakalib.views.IKaDialogCallback;

/**
 * Clears the shared dialog reference once the dialog is dismissed, so that showOpenCameraDialog
 * can create a fresh one.
 */
class KakaLibCameraDialogHelper$2$1 implements IKaDialogCallback {

	@Override
	public void onDismiss() {
		KakaLibCameraDialogHelper.inintCameraDialogFragment = null;
	}

	@Override
	public void onCancel() {
	}
	final KakaLibCameraDialogHelper$2 parent;
	KakaLibCameraDialogHelper$2$1(KakaLibCameraDialogHelper$2 kakalibcameradialoghelper$2)
	{
		parent = kakalibcameradialoghelper$2;
	}
}
