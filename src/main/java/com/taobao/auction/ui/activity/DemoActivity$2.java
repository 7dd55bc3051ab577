package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

/**
 * Opens the lots list screen through UriProxy by URI, with no parameters.
 */
class DemoActivity$2 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$2(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/lotsList");
    }
}
