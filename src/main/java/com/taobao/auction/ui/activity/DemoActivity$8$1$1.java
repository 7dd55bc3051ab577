package com.taobao.auction.ui.activity;

/**
 * Logout completion callback. It takes no action once logout finishes.
 */
class DemoActivity$8$1$1 implements Runnable {
    final DemoActivity$8$1 dialogListener;

    DemoActivity$8$1$1(DemoActivity$8$1 dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
    }
}
