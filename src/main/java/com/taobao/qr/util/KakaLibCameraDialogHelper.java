package com.taobao.qr.util;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBaseDialogHelper;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.taobao.qr.fragment.KakaLibInitAnimDialogFragment;

public class KakaLibCameraDialogHelper extends KakaLibBaseDialogHelper {

    /**
     * Static, so every helper instance and both static methods share this one loading dialog.
     */
    static KakaLibInitAnimDialogFragment initAnimDialog;

    public KakaLibCameraDialogHelper(KakaLibScanController controller) {
        super(controller);
    }

    /**
     * The error dialog closes the activity when it is dismissed, while cancelling it leaves the
     * activity open because onCancel is empty.
     */
    public void showCameraOpenError(final FragmentActivity activity) {
        // 2131165187 is the fallback string resource id for the camera error message
        KakaLibTextDialogFragment errorDialog = KakaLibTextDialogFragment.newInstance(activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "qr_kakalib_msg_camera_framework_bug", 2131165187)));

        showDialogFragment(activity, errorDialog, "CAMERA_OPENING_ERROR", new IKaDialogCallback() {

            @Override
            public void onDismiss() {
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Synchronized and static, so concurrent callers cannot create two dialogs. A new dialog is
     * made only when none exists or the old one is neither shown nor visible, which keeps repeated
     * calls from stacking dialogs.
     */
    synchronized public static void showOpenCameraDialog(FragmentManager fm) {
        if (initAnimDialog == null || !(initAnimDialog.isShow() || initAnimDialog.isVisible())) {
            initAnimDialog = KakaLibInitAnimDialogFragment.newInstance();
            initAnimDialog.setCancelable(false);
            // No callback is attached while showing; dismissOpenCameraDialog attaches the one that
            // clears the static field.
            initAnimDialog.setKaCallback(null);
            initAnimDialog.show(fm, "CAMERA_OPENING");
        }
    }

    public void dismissOpenCameraDialog(FragmentActivity activity) {
        KakaLibLog.Logd("MainViewHelper", "dismissOpenCameraDialog");
        // The work is posted to the UI thread because it touches the dialog, so callers may invoke
        // this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KakaLibLog.Logd("MainViewHelper", "dismissOpenCameraDialog ,inintCameraDialogFragment =" + initAnimDialog);
                if (initAnimDialog != null) {
                    // The static field is cleared only in onDismiss, after the animation has
                    // finished, so until then showOpenCameraDialog still sees the old dialog and
                    // checks its state.
                    initAnimDialog.setKaCallback(new IKaDialogCallback() {
                        @Override
                        public void onDismiss() {
                            initAnimDialog = null;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    initAnimDialog.startAnimAndDismisDialog();
                }
            }
        });
    }

    @SuppressLint("CommitTransaction")
    public static void dismissOpenCameraDialogWithoutAnim(FragmentManager fm) {

        KakaLibLog.Logd("MainViewHelper", "dismissOpenCameraDialogWithOutAnim ,inintCameraDialogFragment =" + initAnimDialog);
        // Unlike the animated path, the field is cleared at once, right after the removal is
        // handed to the base helper.
        if (initAnimDialog != null && fm != null) {
            removeDialog(fm.beginTransaction(), initAnimDialog);
            initAnimDialog = null;
        }

    }

}
