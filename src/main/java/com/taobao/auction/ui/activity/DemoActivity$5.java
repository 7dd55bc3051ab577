package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.common.util.UriHandler;

/**
 * Opens TreasureEntranceActivity through UriHandler by URI rather than by class reference.
 */
class DemoActivity$5 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$5(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriHandler.openUri(this.activity, "auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity");
    }
}
