/*
 * Runnable that calls closeCoverFullScreen, so leaving the full-screen cover can be scheduled as a
 * task.
 */
package com.taobao.live.ui.activity;

class NewLive4TwoActivity$2 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$2(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.closeCoverFullScreen();
        return;
    }
}
