/*
 * Runnable that calls the activity's reload when run, so a reload can be posted or scheduled.
 */
package com.taobao.auction.ui.activity;


class NewLive4TwoActivity$2 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$2(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
