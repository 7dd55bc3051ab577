/*
 * Runnable created inside $4 that applies a push message wrapper to the activity's items; it
 * reaches the activity through the activity field of its owning $4 instance.
 */
package com.taobao.auction.ui.activity;

import com.taobao.auction.model.live2.apush.PushInfoWrap;


class NewLive4TwoActivity$4$1 implements Runnable {
    final NewLive4TwoActivity$4 owner;
    final PushInfoWrap wrap;

    NewLive4TwoActivity$4$1(NewLive4TwoActivity$4 owner, PushInfoWrap wrap) {
        this.owner = owner;
        this.wrap = wrap;
    }

    @Override
    public void run() {
        NewLive4TwoActivity.updateItemsFromPush(owner.activity, wrap);
    }
}
