/*
 * Runnable that carries one push message wrapper and, when run, passes it to the activity's push
 * item update, so the poster chooses where the update runs.
 */
package com.taobao.auction.ui.activity;

import com.taobao.auction.model.live2.apush.PushInfoWrap;


class NewLive4TwoActivity$11 implements Runnable {
    final NewLive4TwoActivity activity;
    final PushInfoWrap wrap;

    NewLive4TwoActivity$11(NewLive4TwoActivity activity, PushInfoWrap wrap) {
        this.activity = activity;
        this.wrap = wrap;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.updateItemsFromPush(activity, wrap);
    }
}
