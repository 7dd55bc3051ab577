/*
 * Handles each event the push client delivers for a live page. It reads the first JSON object of
 * the event array and ignores three message types. It then either recovers from an expired token
 * or parses the payload and posts the result to the UI thread. Token recovery fetches either a
 * general token or one for the live's album, depending on whether the event has a topic. The new
 * token is passed back to the client together with this same callback. Both paths write the
 * activity's push-connected flag, which the connect callbacks and the check thread also use.
 */
package com.taobao.auction.ui.activity;

import android.os.SystemClock;

import com.alibaba.apush.ApushClient;
import com.alibaba.apush.ApushEventCallback;
import com.alibaba.apush.socketio.Acknowledge;
import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.model.live2.PushToken;
import com.taobao.auction.model.live2.PushTokenManager;
import com.taobao.auction.model.live2.apush.PushInfoWrap;
import com.taobao.auction.util.ShanksLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.network.HttpResponse;

class NewLive4TwoActivity$4 implements ApushEventCallback {
    final NewLive4TwoActivity activity;
    final AllLive live;

    NewLive4TwoActivity$4(NewLive4TwoActivity newLive4TwoActivity, AllLive allLive) {
        this.activity = newLive4TwoActivity;
        this.live = allLive;
    }

    @Override
    public void a(ApushClient client, JSONArray jsonArray, Acknowledge acknowledge) {
        try {
            // An empty array or a missing msgType makes these calls throw JSONException, which the
            // catch below only logs, so the event is dropped.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            ShanksLog.logError("apush-msg", jsonObject.toString());
            String msgType = jsonObject.getString("msgType");
            // optString yields an empty string for an absent key, so an event without a topic
            // takes the general-token branches below.
            String apushMsg = jsonObject.optString("arg");
            String topic = jsonObject.optString("topic");
            if (msgType.equals("reqUnReadMsgCount") || msgType.equals("testMsg") || msgType.equals("subscribed")) {
                return;
            }
            if (msgType.equals("tokenExpired")) {
                HttpResponse<PushToken> pushToken;
                // The flag is cleared before the blocking retries, so the check thread treats push
                // as down until a later event sets the flag again.
                NewLive4TwoActivity.setPushConnected(activity, false);
                NewLive4TwoActivity.updatePushState(activity, 2);
                ShanksLog.logError("Token", "token 失效");
                // Retry fetching a fresh token up to three times, waiting a little longer each time
                int i = 0;
                while (i < 3) {
                    i++;
                    if (topic.length() == 0) {
                        pushToken = PushTokenManager.fetchPushToken();
                    } else {
                        pushToken = PushTokenManager.fetchPushTokenForAlbum(this.live.album.albumId);
                    }
                    if (pushToken.success) {
                        ShanksLog.logError("Token", "token 获取成功");
                        ShanksLog.logError("Token", "success+++++");
                        if (topic.length() == 0) {
                            // Only the new token is passed here; pushParam.token keeps its old
                            // value, unlike in the topic branch.
                            client.a(this.live.pushParam.appId, ((PushToken) pushToken.data).token, this);
                            ShanksLog.logError("user-token", "====");
                        } else {
                            // Stored on the live's push parameters so the connect and reconnect
                            // callbacks, which read pushParam.token, use the fresh value.
                            this.live.pushParam.token = ((PushToken) pushToken.data).token;
                            client.a(this.live.pushParam.appId, this.live.pushParam.topic, this.live.pushParam.token,
                                this);
                            ShanksLog.logError("topic-token", "====");
                        }
                        return;
                    } else {
                        ShanksLog.logError("Token", "fail+++++");
                    }
                    // The sleep blocks the thread that delivered the event. With loopTime 500 it
                    // waits 500, 1000 and then 1500 ms, including after the third failure; the
                    // method then returns with the flag still false.
                    SystemClock.sleep((long) (this.live.pushParam.loopTime * i));
                }
            } else {
                // Any other message type counts as proof that the connection works.
                NewLive4TwoActivity.setPushConnected(activity, true);
                PushInfoWrap pushInfoWrap = NewLive4TwoActivity.getPushManager(activity).parse(apushMsg);
                ShanksLog.logError("apush", "apushMsg---------" + apushMsg);
                // Parsing runs on this thread; only the parsed result goes to the UI thread.
                activity.runOnUiThread(new NewLive4TwoActivity$4$1(this, pushInfoWrap));
            }
        } catch (JSONException e) {
            ShanksLog.logError(NewLive4TwoActivity.class.getSimpleName(), e.getMessage());
        }
    }
}
