/*
 * Handles the connection events of a PushClient for one live session. On first connect and on
 * reconnect, it sends the session's pushParam appId, topic and token through the client, sets the
 * activity's apushSuccess to true and calls compensation(1). On disconnect, it sets the flag to
 * false and calls compensation(2).
 */
package com.taobao.live.ui.activity;

import com.taobao.common.component.push.PushClient;
import com.taobao.live.model.live2.AllLive;

import taobao.auction.base.util.L;

class NewLive4TwoActivity$6 implements PushClient.ConnectCallback {
    final NewLive4TwoActivity activity;
    final AllLive live;

    NewLive4TwoActivity$6(NewLive4TwoActivity newLive4TwoActivity, AllLive allLive) {
        this.activity = newLive4TwoActivity;
        this.live = allLive;
    }

    @Override
    public void onConnectCompleted(PushClient pushClient) {
        pushClient.send(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token);
        L.e("Token", "first");
        this.activity.apushSuccess = true;
        this.activity.compensation(1);
        L.e("apush", "onConnectCompleted");
    }

    @Override
    public void onReConnect(PushClient pushClient) {
        pushClient.send(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token);
        this.activity.apushSuccess = true;
        this.activity.compensation(1);
        L.e("Token", "second");
        L.e("apush", "onReConnect");
    }

    @Override
    public void onDisConnect(PushClient pushClient) {
        // A disconnect sends nothing. It only clears the flag and passes 2 instead of 1.
        this.activity.apushSuccess = false;
        this.activity.compensation(2);
        L.e("apush", "onDisConnect");
    }
}
