package com.taobao.auction.ui.activity;

/**
 * Posted with the vanish time as its delay. It closes the tip when the delay ends.
 */
class FullScreenTipsActivity$2 implements Runnable {
    final FullScreenTipsActivity activity;

    FullScreenTipsActivity$2(FullScreenTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
