/*
 * Connect callback. Once the push client reports a connection, it passes the live's app id, topic
 * and stored token, together with the shared event callback, to the client. It then marks the
 * activity connected and sets push state 1.
 */
package com.taobao.auction.ui.activity;

import com.alibaba.apush.ApushClient;
import com.alibaba.apush.ApushConnectCallback;
import com.alibaba.apush.ApushEventCallback;
import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.util.ShanksLog;


class NewLive4TwoActivity$5 implements ApushConnectCallback {
    final NewLive4TwoActivity activity;
    final AllLive live;
    final ApushEventCallback eventCallback;

    NewLive4TwoActivity$5(NewLive4TwoActivity newLive4TwoActivity, AllLive allLive, ApushEventCallback apushEventCallback) {
        this.activity = newLive4TwoActivity;
        this.live = allLive;
        this.eventCallback = apushEventCallback;
    }

    @Override
    public void a(ApushClient client) {
        // The token read here is the one the event callback overwrites after a topic-token
        // refresh.
        client.a(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token, this.eventCallback);
        ShanksLog.logError("Token", "first");
        NewLive4TwoActivity.setPushConnected(this.activity, true);
        NewLive4TwoActivity.updatePushState(this.activity, 1);
        ShanksLog.logError("apush", "onConnectCompleted");
    }
}
