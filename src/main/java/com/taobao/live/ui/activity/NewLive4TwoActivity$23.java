/*
 * Dialog button handler that only dismisses the dialog, leaving the screen and its live state as
 * they are.
 */
package com.taobao.live.ui.activity;

import android.content.DialogInterface;

class NewLive4TwoActivity$23 implements DialogInterface.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$23(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        return;
    }
}
