/*
 * Runnable that holds one HttpResponse and passes it to the activity's initAllLive when run. The
 * response is then handled on whichever thread this runnable is posted to.
 */
package com.taobao.live.ui.activity;


import taobao.auction.base.network.HttpResponse;

class NewLive4TwoActivity$9 implements Runnable {
    final NewLive4TwoActivity activity;
    final HttpResponse response;

    NewLive4TwoActivity$9(NewLive4TwoActivity newLive4TwoActivity, HttpResponse httpResponse) {
        this.activity = newLive4TwoActivity;
        this.response = httpResponse;
    }

    @Override
    public void run() {
        this.activity.initAllLive(this.response);
    }
}
