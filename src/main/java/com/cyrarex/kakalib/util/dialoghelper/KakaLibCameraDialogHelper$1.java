package com.cyrarex.kakalib.util.dialoghelper;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.views.IKaDialogCallback;

/**
 * Callback for the open-error dialog. Dismissing it finishes the activity that showed it, while
 * cancelling is ignored and leaves the activity open.
 */
class KakaLibCameraDialogHelper$1 implements IKaDialogCallback {

	@Override
	public void onDismiss() {
		if (activity != null)
        {
        	activity.finish();
        }
	}

	@Override
	public void onCancel() {
	}
	final KakaLibCameraDialogHelper helper;
	private final FragmentActivity activity;
	KakaLibCameraDialogHelper$1(KakaLibCameraDialogHelper kakalibcameradialoghelper, FragmentActivity fragmentactivity)
	{
		helper = kakalibcameradialoghelper;
		activity = fragmentactivity;
	}
}
