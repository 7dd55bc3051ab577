/*
 * Connects an ApushClient to the PushClient callback contract. setCallbacks stores the caller's
 * EventCallback and ConnectCallback, then creates the ApushClient. That client's connect,
 * reconnect and disconnect notices go to the ConnectCallback, and each incoming event array goes
 * through handleMessage to the EventCallback. subscribe and send use the apushClient and
 * eventCallback2 that setCallbacks builds, so setCallbacks must run before them. disconnect closes
 * the connection only if one was created.
 */
package com.taobao.live.component;

import android.content.Context;

import com.alibaba.apush.ApushClient;
import com.alibaba.apush.ApushConnectCallback;
import com.alibaba.apush.ApushDisConnectCallback;
import com.alibaba.apush.ApushEventCallback;
import com.alibaba.apush.ApushReConnectCallback;
import com.alibaba.apush.socketio.Acknowledge;
import com.taobao.common.component.push.PushClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.L;

/**
 * 继承PushClient 实现具体功能
 */
public class LivePushClient extends PushClient {
    /**
     * Assigned only in setCallbacks and null until then, which is why disconnect checks it.
     */
    private ApushClient apushClient;
    /**
     * The same listener is passed to create, subscribeUserMsg and subscribeTopicMsg, so replies to
     * every subscription reach handleMessage.
     */
    private ApushEventCallback eventCallback2;

    public LivePushClient(Context context, String appKey, String account, int type, int timeout){
        super(context, appKey, account, type, timeout);
    }

    @Override
    public void disconnect() {
        if(apushClient != null){
            apushClient.close();
        }
    }

    /**
     * 设置后台消息、链接、推送监听
     */
    @Override
    public void setCallbacks(final EventCallback eventCallback, final ConnectCallback connectCallback) {
        this.eventCallback = eventCallback;
        this.connectCallback = connectCallback;
        // The acknowledgement argument is ignored; only the payload array is parsed.
        eventCallback2 = new ApushEventCallback() {
            @Override
            public void onEvent(ApushClient apushClient, JSONArray jsonArray, Acknowledge acknowledge) {
                handleMessage(jsonArray);
            }
        };
        // userId and timeOut are inherited fields passed through unchanged.
        apushClient = ApushClient.create(appKey, account, context, eventCallback2, new ApushConnectCallback() {
            @Override
            public void onConnected(ApushClient apushClient) {
                // The qualified this makes listeners receive this PushClient rather than the
                // ApushClient passed in.
                LivePushClient.this.connectCallback.onConnectCompleted(LivePushClient.this);
            }
        }, new ApushReConnectCallback() {
            @Override
            public void onReconnected(ApushClient apushClient) {
                LivePushClient.this.connectCallback.onReConnect(LivePushClient.this);
            }
        }, new ApushDisConnectCallback() {
            @Override
            public void onDisconnected(ApushClient apushClient) {
                LivePushClient.this.connectCallback.onDisConnect(LivePushClient.this);
            }
        }, userId, timeOut);
    }

    /**
     * 具体的消息处理。这个请基于用户具体使用中的定义或者理解
     */
    final void handleMessage(JSONArray jsonArray) {
        // Only the first array element is read. An empty array, a first element that is not an
        // object, or a missing msgType makes a getter throw JSONException, which is logged and the
        // message dropped.
        try {
            JSONObject json = jsonArray.getJSONObject(0);
            L.e("apush-msg", json.toString());
            String msgType = json.getString("msgType");
            String arg = json.optString("arg");
            String topic = json.optString("topic");

            // Known control types go to dedicated callbacks, and testMsg is consumed with no
            // callback. Any other type passes its arg text to onMessage.
            if(msgType.equals("reqUnReadMsgCount")){
                eventCallback.onUnreadCountRequested(this);
            }else if(msgType.equals("testMsg")){
            }else if (msgType.equals("subscribed")) { // 订阅成功
                eventCallback.onSubscribed(this);
            }else if (msgType.equals("tokenExpired")) { //  token 过期
                // A missing or empty topic reports the token invalid with false; any non-empty
                // topic reports true.
                if(topic.length() == 0){
                    eventCallback.onTokenInvalid(this, false);
                }else{
                    eventCallback.onTokenInvalid(this, true);
                }
            }else{
                eventCallback.onMessage(this, arg);
            }

        } catch(JSONException e) {
            L.e(LivePushClient.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 订阅用户消息
     */
    @Override
    public void subscribe(String userId,String userSign) {
        // Results of this subscription arrive through eventCallback2 and therefore through
        // handleMessage.
        apushClient.subscribeUserMsg(userId, userSign, eventCallback2);
    }

    /**
     * 订阅主题消息
     */
    @Override
    public void send(String groupId,String appKey, String message) {
        // Sends nothing directly: groupId, appKey and message are forwarded to subscribeTopicMsg.
        apushClient.subscribeTopicMsg(groupId, appKey, message, eventCallback2);
    }
}
