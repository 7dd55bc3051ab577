/*
 * Manages camera-related dialogs: an error dialog that finishes the activity when dismissed, a
 * help dialog with the default preview-restart behaviour, and one "camera opening" animation
 * dialog. The opening dialog is kept in a static field shared by every helper instance.
 * showOpenCameraDialog creates it only when none is showing. dismissOpenCameraDialog plays its
 * closing animation on the UI thread and clears the field once dismiss fires.
 * dismissOpenCameraDialogWithOutAnim removes it at once and clears the field.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.qr.fragment.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.cyrarex.kakalib.views.IKaDialogCallback;

public class KakaLibCameraDialogHelper extends KakaLibBaseDialogHelper {
    static final String TAG="MainViewHelper";
    private static final String CAMERA_OPENING = "CAMERA_OPENING";
    private static final String CAMERA_OPENING_ERROR = "CAMERA_OPENING_ERROR";
    
    public KakaLibCameraDialogHelper(KakaLibScanController scanController) {
        super(scanController);
    }

    /**
     * Static, so it outlives any single helper or activity; null means no opening dialog is
     * tracked.
     */
    static KakaLibInitAnimDialogFragment inintCameraDialogFragment = null;
    
    public void showOpenCameraErrorDialog(final FragmentActivity main)
    {
        // main must be non-null here, because getString runs before the null check in
        // showDialogFragment; dismissing finishes main, while cancelling leaves it open.
        this.showDialogFragment(main, KakaLibTextDialogFragment.newInstance(main.getString(KakaLibResourceUtil.getStringIdByName(main, "kakalib_msg_camera_framework_bug", 2131165187))), CAMERA_OPENING_ERROR, new FinishOnDismissCallback(this, main));
    }
    
    public void showScanHelpDialog(final FragmentActivity main)
    {
        this.showDialogFragment(main, KakaLibScanHelpDialogFragment.newInstance(), "CAMERA_HELP");
    }
    
    /**
     * Synchronized on the class. A dialog is created only when none is tracked or the tracked one
     * reports neither isShow nor isVisible, so repeated calls do not stack dialogs. The null
     * callback means closing it triggers no preview restart.
     */
    public synchronized static void showOpenCameraDialog(FragmentManager mainFragmentManager)
    {
        if (inintCameraDialogFragment == null || (inintCameraDialogFragment.isShow() == false && inintCameraDialogFragment.isVisible()== false) )
        {
            inintCameraDialogFragment = KakaLibInitAnimDialogFragment.newInstance();
            inintCameraDialogFragment.setCancelable(false); //防止初始化动画被取消
            inintCameraDialogFragment.setKaCallback(null);
            inintCameraDialogFragment.show(mainFragmentManager, CAMERA_OPENING);
        }
    }
    
    /**
     * main must be non-null; if no opening dialog is tracked when the task runs, nothing happens.
     */
    public void dismissOpenCameraDialog(final FragmentActivity main)
    {
        KakaLibLog.Logd(TAG, "dismissOpenCameraDialog");
        main.runOnUiThread(new DismissOpenCameraDialogTask(this));
    }
    
    /**
     * The transaction is committed inside removeDialog, so the missing-commit lint check is
     * suppressed here.
     */
    @SuppressLint("CommitTransaction")
    public static void dismissOpenCameraDialogWithOutAnim(FragmentManager fragmentManager)
    {
        KakaLibLog.Logd(TAG, "dismissOpenCameraDialogWithOutAnim ,inintCameraDialogFragment =" + inintCameraDialogFragment);
        if (inintCameraDialogFragment != null && fragmentManager != null)
        {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            removeDialog(ft, inintCameraDialogFragment);
            // Cleared immediately, so the next showOpenCameraDialog builds a fresh dialog.
            inintCameraDialogFragment = null;
        }
    }
    
	private static class FinishOnDismissCallback implements IKaDialogCallback {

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
		FinishOnDismissCallback(KakaLibCameraDialogHelper dialogHelper, FragmentActivity fragmentActivity)
		{
			helper = dialogHelper;
			activity = fragmentActivity;
		}
	}

	private static class DismissOpenCameraDialogTask implements Runnable {

		final KakaLibCameraDialogHelper helper;
	
		DismissOpenCameraDialogTask(KakaLibCameraDialogHelper dialogHelper)
		{
			helper = dialogHelper;
		}

		public void run() {
			KakaLibLog.Logd("MainViewHelper", (new StringBuilder()).append("dismissOpenCameraDialog ,inintCameraDialogFragment =")
	                            .append(KakaLibCameraDialogHelper.inintCameraDialogFragment).toString());
	        // The static field is read when the task runs, not when it was posted, so a dialog
	        // already removed by then is skipped.
	        if (KakaLibCameraDialogHelper.inintCameraDialogFragment != null)
	        {
	            // The callback is attached before the animation starts so that the final dismiss
	            // clears the shared field; until then, showOpenCameraDialog still sees this
	            // instance.
	            KakaLibCameraDialogHelper.inintCameraDialogFragment.setKaCallback(new ClearDialogOnDismissCallback(this));
	            KakaLibCameraDialogHelper.inintCameraDialogFragment.startAnimAndDismisDialog();
            
	        }
		}

	}

	private static class ClearDialogOnDismissCallback implements IKaDialogCallback {

		@Override
		public void onDismiss() {
			// Clearing the field lets the next showOpenCameraDialog create a new dialog.
			KakaLibCameraDialogHelper.inintCameraDialogFragment = null;
		}

		@Override
		public void onCancel() {
		}
		final DismissOpenCameraDialogTask parent;
		ClearDialogOnDismissCallback(DismissOpenCameraDialogTask task)
		{
			parent = task;
		}
	}
}
