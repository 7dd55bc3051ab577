/*
 * Runnable that asks the activity to show its share view, so the call can be posted or delayed.
 */
package com.taobao.auction.ui.activity;


class NewLive4TwoActivity$3 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$3(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showShareView();
    }
}
