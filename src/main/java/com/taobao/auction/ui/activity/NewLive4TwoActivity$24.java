/*
 * Dialog button handler that only dismisses the dialog and leaves the activity and live state
 * unchanged, the alternative to the exit in $23.
 */
package com.taobao.auction.ui.activity;

import android.content.DialogInterface;


class NewLive4TwoActivity$24 implements DialogInterface.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$24(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
