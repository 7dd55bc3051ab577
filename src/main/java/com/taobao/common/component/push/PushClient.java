/*
 * Abstract base for a push-message connection. It holds the app key, account, user id and timeout
 * given at construction, and concrete clients implement disconnect, subscribe and send. Events and
 * connection changes are reported through two callback interfaces that setCallbacks installs. Each
 * callback receives the client, so one handler can serve several clients.
 */
package com.taobao.common.component.push;

import android.content.Context;

public abstract class PushClient {

    public interface EventCallback {
        void onConnected(PushClient client);
        void onDisconnected(PushClient client);
        void onMessage(PushClient client, String message);
        void onTokenInvalid(PushClient client, boolean byAlbum);
        void onSubscribed(PushClient client);
        void onUnreadCountRequested(PushClient client);
    }

    public interface ConnectCallback {
        void onConnectCompleted(PushClient client);
        void onReConnect(PushClient client);
        void onDisConnect(PushClient client);
    }

    /**
     * eventCallback and connectCallback are not set here and start as null.
     */
    public PushClient(Context context, String appKey, String userAccountId, int userId, int timeOut) {
        this.context = context;
        this.appKey = appKey;
        this.account = userAccountId;
        this.userId = userId;
        this.timeOut = timeOut;
    }

    public abstract void disconnect();
    public abstract void setCallbacks(EventCallback eventCallback, ConnectCallback connectCallback);
    public abstract void subscribe(String topic, String code);
    public abstract void send(String groupId, String appKey, String message);

    public Context context;
    public String appKey;
    public String account;
    public int userId;
    public int timeOut;
    public EventCallback eventCallback;
    public ConnectCallback connectCallback;

}
