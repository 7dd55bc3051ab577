/*
 * Runnable that hands one stored HTTP response to the activity's live-response handler, so the
 * response is handled on whichever thread or handler runs it.
 */
package com.taobao.auction.ui.activity;


import taobao.auction.base.network.HttpResponse;

class NewLive4TwoActivity$10 implements Runnable {
    final NewLive4TwoActivity activity;
    final HttpResponse response;

    NewLive4TwoActivity$10(NewLive4TwoActivity activity, HttpResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.handleLiveResponse(activity, response);
    }
}
