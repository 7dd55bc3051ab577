/*
 * Runnable that hides the activity's bottom bar when run, so the hide can be posted or delayed.
 */
package com.taobao.auction.ui.activity;

import android.view.View;


class NewLive4TwoActivity$12 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$12(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.getBottomBar(activity).setVisibility(View.GONE);
    }
}
