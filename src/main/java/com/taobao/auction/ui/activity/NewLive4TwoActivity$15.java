/*
 * Click handler that only delegates to the activity's fullscreen toggle; $21 does the same, so
 * both views share one toggle.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$15 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$15(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewLive4TwoActivity.toggleFullscreen(activity);
    }
}
