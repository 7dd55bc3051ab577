package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.common.util.UriHandler;

/**
 * Opens the news entrance screen through UriHandler by URI.
 */
class DemoActivity$9 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$9(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriHandler.openUri(this.activity.getActivity(), "auction://com.taobao.news/ui/NewsEntranceActivity");
    }
}
