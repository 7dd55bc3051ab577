/*
 * Runnable that only calls setEndBlur, so that change can be scheduled as a task.
 */
package com.taobao.live.ui.activity;

class NewLive4TwoActivity$4 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$4(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setEndBlur();
        return;
    }
}
