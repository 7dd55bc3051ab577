package com.taobao.auction.ui.activity;

import android.view.View;

/**
 * Starts the tips demo by calling doOhtips on the owning activity.
 */
class DemoActivity$10 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$10(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.doOhtips();
    }
}
