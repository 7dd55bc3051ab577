/*
 * Builds and immediately shows AlertDialogs with a message, a positive button and optionally a
 * negative button. The confirm, cancelable and custom-button variants all pass through to
 * showConfigurableDialog and differ only in button labels and in whether the dialog can be
 * cancelled. Nothing is returned, so a shown dialog can be reached afterwards only through its
 * listeners.
 */
package taobao.auction.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static void showConfirmDialog(String msg, Context context,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeOnClickListener) {

        // Fixed labels 确定 and 取消, on a dialog that cannot be cancelled.
        showCustomButtonDialog(msg, context, positiveListener, negativeOnClickListener, "确定", "取消");
    }

    /**
     * Shared listener that just closes the dialog whose button was pressed; it suits either
     * button.
     */
    public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public static void showCancelableDialog(String msg, Context context,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeOnClickListener, boolean isCancelable) {
        // Same labels as showConfirmDialog, but the caller decides whether the dialog can be
        // cancelled.
        showConfigurableDialog(msg, context, positiveListener, negativeOnClickListener, "确定", "取消", isCancelable);
    }

    public static void showCustomButtonDialog(String msg, Context context, DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeOnClickListener, String okText, String cancelText) {
        showConfigurableDialog(msg, context, positiveListener, negativeOnClickListener, okText, cancelText, false);
    }

    public static void showConfigurableDialog(String msg, Context context, DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeOnClickListener, String okText, String cancelText, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(okText, positiveListener);
        // With false, the back key does not close the dialog; only its buttons do.
        builder.setCancelable(isCancelable);
        builder.setNegativeButton(cancelText, negativeOnClickListener);
        builder.show();
    }

    /**
     * No negative button and not cancellable, so the positive button is the only way out.
     */
    public static void showSingleButtonDialog(String msg, Context context, DialogInterface.OnClickListener positiveListener, String okText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(okText, positiveListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Null-safe; a dialog that is not showing is left alone.
     */
    public static void dismissIfShowing(Dialog dialog){
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }
}
