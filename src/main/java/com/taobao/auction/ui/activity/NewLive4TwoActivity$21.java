/*
 * Click handler that only calls the activity's fullscreen toggle, the same action that the handler
 * in $15 is wired to.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$21 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$21(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewLive4TwoActivity.toggleFullscreen(activity);
    }
}
