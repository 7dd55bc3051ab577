/*
 * Runnable posted by the handler callback after a loopTime delay for messages with what 3; it sets
 * the activity's push state to 3.
 */
package com.taobao.auction.ui.activity;


class NewLive4TwoActivity$9$1 implements Runnable {
    final NewLive4TwoActivity$9 handlerCallback;

    NewLive4TwoActivity$9$1(NewLive4TwoActivity$9 newLive4TwoActivity$9) {
        this.handlerCallback = newLive4TwoActivity$9;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.updatePushState(this.handlerCallback.activity, 3);
    }
}
