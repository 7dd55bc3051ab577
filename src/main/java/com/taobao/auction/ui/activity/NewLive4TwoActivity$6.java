/*
 * Reconnect callback that repeats the connect callback's steps after the push client reconnects.
 * It hands the live's app id, topic and current token, plus the shared event callback, back to the
 * client, marks the activity connected and sets push state 1.
 */
package com.taobao.auction.ui.activity;

import com.alibaba.apush.ApushClient;
import com.alibaba.apush.ApushEventCallback;
import com.alibaba.apush.ApushReConnectCallback;
import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.util.ShanksLog;


class NewLive4TwoActivity$6 implements ApushReConnectCallback {
    final NewLive4TwoActivity activity;
    final AllLive live;
    final ApushEventCallback eventCallback;

    NewLive4TwoActivity$6(NewLive4TwoActivity newLive4TwoActivity, AllLive allLive, ApushEventCallback apushEventCallback) {
        this.activity = newLive4TwoActivity;
        this.live = allLive;
        this.eventCallback = apushEventCallback;
    }

    @Override
    public void a(ApushClient client) {
        // pushParam.token is read at call time, so a token refreshed by the event callback is the
        // one used.
        client.a(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token, this.eventCallback);
        NewLive4TwoActivity.setPushConnected(this.activity, true);
        NewLive4TwoActivity.updatePushState(this.activity, 1);
        ShanksLog.logError("Token", "second");
        ShanksLog.logError("apush", "onReConnect");
    }
}
