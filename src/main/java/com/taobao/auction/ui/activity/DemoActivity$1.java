package com.taobao.auction.ui.activity;

import android.view.View;

/**
 * Opens TestActivity from the demo list, using the owning activity as context.
 */
class DemoActivity$1 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$1(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TestActivity.startActivity(this.activity);
    }
}
