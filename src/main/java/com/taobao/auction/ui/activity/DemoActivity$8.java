package com.taobao.auction.ui.activity;

import android.view.View;

import com.alibaba.android.ohtips.R;

import taobao.auction.base.util.DialogUtil;

/**
 * Logout always goes through a confirmation dialog first. Only the dialog's listener starts the
 * logout.
 */
class DemoActivity$8 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$8(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showConfirmDialog(this.activity.getString(R.string.taobao_user_confirm_logout), this.activity, new DemoActivity$8$1(this), null);
    }
}
