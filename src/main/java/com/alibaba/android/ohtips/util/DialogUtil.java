/*
 * Offers a shared listener that dismisses whatever dialog it is attached to, and a helper that
 * ignores null or hidden dialogs.
 */
package com.alibaba.android.ohtips.util;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogUtil {

    public static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public static void dismissDialog(Dialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
