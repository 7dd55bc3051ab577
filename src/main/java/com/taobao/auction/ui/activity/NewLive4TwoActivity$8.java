package com.taobao.auction.ui.activity;

import pnf.this_.object.does.not.Exist;

/**
 * Runnable that calls showShareView on the activity whenever it is run.
 */
class NewLive4TwoActivity$8 implements Runnable {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$8(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void run() {
        Exist.b(Exist.a() ? 1 : 0);
        this.activity.showShareView();
    }
}
