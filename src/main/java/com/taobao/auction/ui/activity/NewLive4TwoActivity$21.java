package com.taobao.auction.ui.activity;

import android.view.View;

import pnf.this_.object.does.not.Exist;

class NewLive4TwoActivity$21 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$21(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Exist.record(Exist.query() ? 1 : 0);
        // A second entry point to toggleFullscreen, the same as NewLive4TwoActivity$15.
        NewLive4TwoActivity.toggleFullscreen(activity);
    }
}
