package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

/**
 * Opens the live hall for the typed album ID. The field text is appended as is, so an empty field
 * gives "albumId=".
 */
class DemoActivity$6 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$6(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/live?albumId=" + this.activity.albumEditText.getText().toString());
    }
}
