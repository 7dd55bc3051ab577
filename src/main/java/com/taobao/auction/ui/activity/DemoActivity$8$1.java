package com.taobao.auction.ui.activity;

import android.content.DialogInterface;

import com.taobao.common.model.user.UserManager;

/**
 * Confirm listener for the logout dialog. It logs the current user out through UserManager.
 */
class DemoActivity$8$1 implements DialogInterface.OnClickListener {
    final DemoActivity$8 listener;

    DemoActivity$8$1(DemoActivity$8 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserManager.getInstance().logout(new DemoActivity$8$1$1(this));
    }
}
