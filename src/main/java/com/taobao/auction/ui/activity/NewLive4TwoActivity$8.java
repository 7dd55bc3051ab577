/*
 * Runnable that shows the activity's share view on whichever thread runs it.
 */
package com.taobao.auction.ui.activity;


class NewLive4TwoActivity$8 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$8(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void run() {
        this.activity.showShareView();
    }
}
