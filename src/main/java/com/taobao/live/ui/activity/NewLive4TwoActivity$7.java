/*
 * Runnable that calls setEndBlur on the activity it was built with, each time it runs.
 */
package com.taobao.live.ui.activity;

class NewLive4TwoActivity$7 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$7(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void run() {
        this.activity.setEndBlur();
    }
}
