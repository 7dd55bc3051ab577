package com.cyrarex.kakalib.util.dialoghelper;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KaDialogFragment;

class KakaLibBaseDialogHelper$2 implements Runnable {

	private final FragmentActivity activity;
	private final String tag;
	private final KaDialogFragment fragment;
	private final IKaDialogCallback callback;
	final KakaLibBaseDialogHelper helper;
	
	KakaLibBaseDialogHelper$2(KakaLibBaseDialogHelper kakalibbasedialoghelper, FragmentActivity fragmentactivity, String s, KaDialogFragment kadialogfragment, final IKaDialogCallback callback) {
		helper = kakalibbasedialoghelper;
		activity = fragmentactivity;
		tag = s;
		fragment = kadialogfragment;
		this.callback = callback;
	}

	/**
	 * The order matters. Any dialog with this tag is removed first, and camera frames stop while
	 * the new one is up. The callback is set before show, so it is in place once the dialog is
	 * live.
	 */
	public void run() {
		// fragment is not checked here because showDialogFragment only posts this when both
		// activity and fragment are non-null.
		if (activity != null)
		{
			helper.dismissDialog(activity, tag);
			helper.stopCameraFrame();
			fragment.setKaCallback(callback);
			fragment.show(activity.getSupportFragmentManager(), tag);
		}
	}

}
