/*
 * Shows dialog fragments on the UI thread for a scan screen, replacing any dialog already shown
 * under the same tag and pausing camera frames while it is up. showDialogFragment posts a
 * ShowDialogTask, which removes the old fragment through dismissDialog, stops frames, attaches the
 * callback and then shows the new fragment. The default callback restarts preview on dismiss, and
 * restarts preview and requests one frame on cancel. The protected scan-controller wrappers do
 * nothing when the controller is null.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KaDialogFragment;

public class KakaLibBaseDialogHelper {
    
    private static final String TAG="KakaLibBaseDialogHelper";
    private KakaLibScanController scanController;
	public KakaLibScanController getScanController() {
		return scanController;
	}
	public KakaLibBaseDialogHelper(KakaLibScanController scanController) {
		this.scanController = scanController;
	}
	public void showDialogFragment(final FragmentActivity main, final KaDialogFragment fragment, final String tag)
    {
    	showDialogFragment(main, fragment, tag, new RestartPreviewCallback(this));
    }

    public void showDialogFragment(final FragmentActivity main, final KaDialogFragment fragment, final String tag ,final IKaDialogCallback callback )
    {
    	// A null activity or fragment is skipped silently, so the callback is never attached and
    	// never fires.
    	if (main != null && fragment != null)
    	{
	    	main.runOnUiThread(new ShowDialogTask(this, main, tag, fragment, callback));
    	}
    };
    
    /**
     * ft should be a fresh transaction; committing with state loss allowed lets this run after the
     * activity has saved its state, and a null fragment leaves ft uncommitted.
     */
    public static void removeDialog(FragmentTransaction ft ,Fragment f)
    {
    	if (f != null)
    	{
    		KakaLibLog.Logd(TAG, "#####find fragment"+f);
            ft.remove(f);
            ft.commitAllowingStateLoss();
    	}
    };
	
    /**
     * The lookup uses the activity's support fragment manager, so only a fragment added there
     * under exactly this tag is removed.
     */
    protected void dismissDialog(FragmentActivity activity , String tag)
    {
    	if (activity != null && tag != null)
    	{
    		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null)
            {
            	KakaLibLog.Logd(TAG, "#####find dialog"+tag);
                ft.remove(f);
                ft.commitAllowingStateLoss();
            }
    	}
    }
    
	protected void restartPreviewMode() {
		if (scanController != null) {
			scanController.restartPreviewMode();
		}
	}

	protected void restartPreviewModeAndRequestOneFrame() {
		if (scanController != null) {
			scanController.restartPreviewModeAndRequestOneFrame();
		}
	}

	protected void requestCameraFrame() {
		if (scanController != null) {
			scanController.requestCameraFrame();
		}
	}

	protected void stopCameraFrame() {
		if (scanController != null) {
			scanController.stopCameraFrame();
		}
	}

	protected void playLockAnim(DecodeResult result) {
		if (scanController != null) {
			scanController.playLockAnim(result);
		}
	}

	protected void playScanSuccessSound() {
		if (scanController != null) {
			scanController.playScanSuccessSound();
		}
	}
    
	private static class RestartPreviewCallback implements IKaDialogCallback {

		@Override
		public void onDismiss() {
			helper.restartPreviewMode();
		}
		final KakaLibBaseDialogHelper helper;
		RestartPreviewCallback(KakaLibBaseDialogHelper dialogHelper)
		{
			helper = dialogHelper;
		}

		@Override
		public void onCancel() {
			helper.restartPreviewModeAndRequestOneFrame();
		}
	}

	/**
	 * All arguments are captured when the task is posted and used later on the UI thread.
	 */
	private static class ShowDialogTask implements Runnable {

		private final FragmentActivity activity;
		private final String tag;
		private final KaDialogFragment fragment;
		private final IKaDialogCallback callback;
		final KakaLibBaseDialogHelper helper;
	
		ShowDialogTask(KakaLibBaseDialogHelper dialogHelper, FragmentActivity fragmentActivity, String dialogTag, KaDialogFragment dialogFragment, final IKaDialogCallback callback) {
			helper = dialogHelper;
			activity = fragmentActivity;
			tag = dialogTag;
			fragment = dialogFragment;
			this.callback = callback;
		}

		public void run() {
			if (activity != null)
			{
				// The old dialog under the same tag is removed first, so the new one does not
				// stack on top of it.
				helper.dismissDialog(activity, tag);
				helper.stopCameraFrame();
				// The callback is set before show so that the new dialog's dismiss or cancel
				// reaches it.
				fragment.setKaCallback(callback);
				fragment.show(activity.getSupportFragmentManager(), tag);
			}
		}

	}
}
