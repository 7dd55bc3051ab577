/*
 * Push event callback for one live session. Each message sets apushSuccess, is parsed on the
 * callback thread, and is posted to the UI thread for rendering. Connection, subscription and
 * unread events are ignored. On a rejected token it marks the push as failed and calls
 * compensation(2). It then fetches a new album or user token and resubscribes with it.
 */
package com.taobao.live.ui.activity;

import android.os.SystemClock;

import com.taobao.common.component.push.PushClient;
import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.PushToken;
import com.taobao.live.model.live2.PushTokenManager;
import com.taobao.live.model.live2.apush.PushInfoWrap;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

class NewLive4TwoActivity$5 implements PushClient.EventCallback {
    final NewLive4TwoActivity activity;
    final AllLive live;

    NewLive4TwoActivity$5(NewLive4TwoActivity activity, AllLive live) {
        super();
        this.activity = activity;
        this.live = live;
    }

    @Override
    public void onConnected(PushClient client) {
    }

    @Override
    public void onDisconnected(PushClient client) {
    }

    @Override
    public void onSubscribed(PushClient client) {
    }

    @Override
    public void onUnreadCountRequested(PushClient client) {
    }

    @Override
    public void onMessage(PushClient client, String message) {
        this.activity.apushSuccess = true;
        PushInfoWrap pushInfo = this.activity.pushManager.parsePushInfo(message);
        L.e("apush", "apushMsg---------" + message);
        this.activity.runOnUiThread(new NewLive4TwoActivity$5$1(this, pushInfo));
        return;
    }

    @Override
    public void onTokenInvalid(PushClient client, boolean byAlbum) {
        this.activity.apushSuccess = false;
        this.activity.compensation(2);
        L.e("Token", "token 失效");
        // Fetch a fresh token up to three times, waiting longer after each failure
        int attempt = 0;
        while(attempt < 3) {
            attempt = attempt + 1;
            HttpResponse response = (byAlbum) ? PushTokenManager.getPushTokenByAlbum(this.live.album.albumId) : PushTokenManager.getPushToken();
            if(!response.success) {
                L.e("Token", "fail+++++");
                // The wait grows with each attempt. With a loopTime of 1000 ms the waits are 1000,
                // 2000 and 3000 ms, and the last wait still happens after the third failure. Each
                // wait blocks the calling thread.
                SystemClock.sleep(this.live.pushParam.loopTime * attempt);
                continue;
            }
            L.e("Token", "token 获取成功");
            L.e("Token", "success+++++");
            if(byAlbum) {
                // An album token is stored in pushParam and sent with the topic, while the
                // user-token branch below only subscribes and keeps nothing.
                this.live.pushParam.token = ((PushToken) response.data).token;
                client.send(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token);
                L.e("topic-token", "====");
            }
            else {
                client.subscribe(this.live.pushParam.appId, ((PushToken) response.data).token);
                L.e("user-token", "====");
            }
            // The loop stops after the first success; if all three attempts fail, nothing is sent
            // or subscribed.
            break;
        }
        return;
    }
}
