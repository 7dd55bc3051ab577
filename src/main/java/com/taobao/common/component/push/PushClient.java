package com.taobao.common.component.push;

import android.content.Context;

public abstract class PushClient {

    public interface EventCallback {
        void onStart(PushClient client);
        void onStop(PushClient client);
        void onMessage(PushClient client, String message);
        void onStateChanged(PushClient client, boolean state);
    }

    public interface ConnectCallback {
        void onConnected(PushClient client);
        void onDisconnected(PushClient client);
        void onConnectFailed(PushClient client);
    }

    public PushClient(Context context, String appKey, String userAccountId, int userId, int timeOut) {
        this.context = context;
        this.appKey = appKey;
        this.account = userAccountId;
        this.userId = userId;
        this.timeOut = timeOut;
    }

    public abstract void connect();
    public abstract void setCallbacks(EventCallback eventCallback, ConnectCallback connectCallback);
    public abstract void subscribe(String topic, String code);
    public abstract void publish(String message, String subKey, String topic);

    public Context context;
    public String appKey;
    public String account;
    public int userId;
    public int timeOut;
    public EventCallback eventCallback;
    public ConnectCallback connectCallback;

}
