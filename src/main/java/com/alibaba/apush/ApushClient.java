/*
 * Maintains one Socket.IO push connection for an app and routes pushed messages to per-app and
 * per-topic callbacks. create checks its arguments, registers the primary app's callback and
 * starts connecting, either at once or from a connectivity receiver. The connect, reconnect and
 * disconnect listeners keep the connected flag current, replay the subscriptions held in
 * callbackWraps and forward to the user's callbacks. Each apushMsg event is acknowledged when it
 * carries a msgId, then dispatched from that map by app name, or by app name plus topic.
 */
package com.alibaba.apush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.apush.socketio.Acknowledge;
import com.alibaba.apush.socketio.ConnectCallback;
import com.alibaba.apush.socketio.DisconnectCallback;
import com.alibaba.apush.socketio.EventCallback;
import com.alibaba.apush.socketio.ReconnectCallback;
import com.alibaba.apush.socketio.SocketIOClient;
import com.alibaba.apush.socketio.SocketIORequest;
import com.koushikdutta.async.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApushClient {
    private volatile String path = "/apush/1/";
    private volatile String serverAddress = "http://203.0.113.10/:6080";
    /**
     * Comma-separated connection query; the segment between the first and second comma is the
     * primary app name, and the part after the last comma is the token.
     */
    private volatile String queryString;
    private volatile boolean connecting = false;
    private int heartbeatInterval;
    private int heartbeatTimeout;

    volatile boolean connected = false;
    volatile ApushConnectCallback connectCallback;
    volatile ApushReConnectCallback reConnectCallback;
    volatile ApushDisConnectCallback disConnectCallback;

    volatile SocketIOClient socketClient;
    private volatile Context context;
    private volatile BroadcastReceiver networkReceiver;
    /**
     * Keyed by app name, or by app + "_t_" + topic for topic subscriptions. Each value holds the
     * token that is resent on resubscribe, together with the callback.
     */
    Map<String, ApushCallbackWrap> callbackWraps = new ConcurrentHashMap<String, ApushCallbackWrap>(100);

    /**
     * Runs for the outcome of connectSocket. Listeners are attached only when a new socket object
     * arrives, so the same socket never gets duplicate handlers. A 401 status turns the failure
     * into a synthetic tokenExpired event.
     */
    private ConnectCallback connectListener = new ConnectCallback() {
        @Override
        public void onConnectCompleted(Exception e, SocketIOClient socket) {
            if(socket != socketClient) {
                socketClient = socket;
                socketClient.setReconnectCallback(reconnectListener);
                socketClient.setDisconnectCallback(disconnectListener);
                socketClient.on("apushMsg", eventListener);
            }
            if (e != null) {
                logException(e);
                if (401 == socket.getStatusCode()) {
                    notifyTokenExpired();
                }
            } else {
                connected = true;
                // Passes false for isReconnected. The primary app is carried by the request's
                // query string, so resubscribeAll skips it.
                resubscribeAll(socket, false);
                if (connectCallback != null) {
                    connectCallback.onConnected(ApushClient.this);
                }
            }
        }
    };
    ReconnectCallback reconnectListener = new ReconnectCallback() {
        @Override
        public void onReconnect() {
            connected = true;
            resubscribeAll(socketClient, true);
            if (reConnectCallback != null) {
                reConnectCallback.onReconnected(ApushClient.this);
            }
        }
    };
    DisconnectCallback disconnectListener = new DisconnectCallback() {
        @Override
        public void onDisconnect(Exception e) {
            // A 401 status on disconnect also reports token expiry. The user callback fires only
            // on a connected-to-disconnected transition, so repeated disconnects notify once.
            if (401 == socketClient.getStatusCode()) {
                notifyTokenExpired();
            }
            if (connected) {
                connected = false;
                if (disConnectCallback != null) {
                    disConnectCallback.onDisconnected(ApushClient.this);
                }
            }
        }
    };
    /**
     * Expects args[0] to be an object with "app". A missing "app", or a missing "msgType" once a
     * callback is found, throws and is only logged, so no callback runs.
     */
    EventCallback eventListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray onEventcallbackJson, Acknowledge acknowledge) {
            try {
                JSONObject json = onEventcallbackJson.getJSONObject(0);

                String msgId = json.optString("msgId");

                String appName = json.getString("app");

                String topic = json.optString("topic");

                // Acknowledges with app, tm and msgId before dispatch, whether or not a callback
                // is registered.
                if (msgId != null && msgId.length() > 0) {
                    JSONArray msgJson = new JSONArray();
                    JSONObject msgObject = new JSONObject();
                    msgObject.put("app", appName);
                    msgObject.put("tm", json.optString("tm"));
                    msgObject.put("msgId", msgId);
                    msgJson.put(msgObject);
                    socketClient.emit("ackMsg", msgJson, null);
                }


                // Topic messages use the same key form as subscribeTopicMsg, e.g. app "shop" and
                // topic "news" look up "shop_t_news".
                if (topic != null && topic.length() > 0) {
                    appName = appName + "_t_" + topic;
                }

                ApushCallbackWrap callbackWrap = callbackWraps.get(appName);
                if (callbackWrap != null) {
                    // Removing the entry first means a later subscribe for this key counts as new,
                    // and further events for it are only logged.
                    if(json.getString("msgType").equals("tokenExpired")){
                        callbackWraps.remove(appName);
                    }
                    callbackWrap.getCallback().onEvent(ApushClient.this, onEventcallbackJson, acknowledge);
                } else {
                    Log.i("apush", "onEvent -->" + onEventcallbackJson);
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    private ApushClient() {}

    /**
     * Notify that the token was expired
     */
    final void notifyTokenExpired() {
        // Builds {app: primary app, msgType: tokenExpired} and feeds it through the normal event
        // path. With no msgId it sends no ack, and with no topic it reaches the primary app's
        // callback, which is then removed from the map.
        JSONArray args = new JSONArray();
        JSONObject obj = new JSONObject();
        args.put(obj);
        try {
            int firstComma = queryString.indexOf(',');
            int secondComma = queryString.indexOf(',', firstComma + 1);
            obj.put("app", queryString.substring(firstComma + 1, secondComma));
            obj.put("msgType", "tokenExpired");
        } catch (JSONException e) {
            Log.w("apush", e);
        }
        eventListener.onEvent(args, null);
    }

    public static ApushClient create(String serverAddress, String queryStr, Context context,
                                     ApushEventCallback callback,
                                     ApushConnectCallback connectCallback,
                                     ApushReConnectCallback reConnCallback,
                                     ApushDisConnectCallback disconnCallback,
                                     int heartbeatTimeout,
                                     int heartbeatInterval) {
        if (TextUtils.isEmpty(queryStr)) {
            throw new IllegalArgumentException("queryStr can not be empty!");
        } else if (TextUtils.isEmpty(serverAddress)) {
            throw new IllegalArgumentException("Server address can not be empty!");
        } else if (callback == null) {
            throw new IllegalArgumentException("Apush event callback can not be null!");
        }
        // Both values are in seconds. For example, an interval of 10 requires a timeout above 23,
        // and they are stored as 10000 and 24000+ milliseconds.
        if (heartbeatInterval <= 9) {
            throw new IllegalArgumentException("heartbeatInterval must larger then 9!");
        }
        if (heartbeatTimeout <= (heartbeatInterval * 2) + 3) {
            throw new IllegalArgumentException("heartbeatTimeout must larger then double of heartbeatInterval plus 3!");
        }

        ApushClient result = new ApushClient();
        result.queryString = queryStr;
        result.serverAddress = serverAddress;
        result.context = context;
        result.connectCallback = connectCallback;
        result.reConnectCallback = reConnCallback;
        result.disConnectCallback = disconnCallback;
        result.heartbeatInterval = heartbeatInterval * 1000;
        result.heartbeatTimeout = heartbeatTimeout * 1000;

        String appName = result.getAppName();
        // Everything after the first '=' is taken as the token and decoded as ISO-8859-1, matching
        // the encoding subscribeUserMsg uses when writing a token back.
        String token = queryStr.substring(queryStr.indexOf('=') + 1);
        try {
            token = URLDecoder.decode(token, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("queryStr invalid");
        }
        result.putCallback(appName, token, callback);
        result.startConnect();
        return result;
    }

    /**
     * Unregisters the connectivity receiver first, so a later broadcast cannot reconnect the
     * socket after it is closed.
     */
    public void close() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    public void subscribeUserMsg(String appName, String token, ApushEventCallback callback) {
        int lastComma;
        synchronized (this) {
            try {
                String appNameTemp = getAppName();
                // For the primary app, the token after the last comma in queryString is replaced.
                // Any later request built from queryString then carries the new token.
                if (appNameTemp.equals(appName)) {
                    lastComma = queryString.lastIndexOf(',');
                    queryString = queryString.substring(0, lastComma + 1) + URLEncoder.encode(token, "ISO-8859-1");
                }
                // putCallback returns true only when no entry existed for the key. Re-subscribing
                // a known app just swaps its token and callback without emitting anything.
                boolean newAppName = putCallback(appName, token, callback);
                if(newAppName &&  socketClient != null){

                    if(!appNameTemp.equals(appName)){
                        //new user
                        if (socketClient.isConnected()) {
                            JSONArray array = new JSONArray();
                            JSONObject json = new JSONObject();
                            json.put("app", appName);
                            json.put("isReconnected", false);
                            json.put("token", token);
                            array.put(json);
                            socketClient.emit("subscribeUserMsg", array, null);
                        }
                    }else{
                        //same user
                        if(!socketClient.isConnected()){
                            //disconnected
                            SocketIORequest request = new SocketIORequest(serverAddress, null, queryString, path, heartbeatTimeout, heartbeatInterval);
                            socketClient.setRequest(request);
                            socketClient.reconnect();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("apush", "subscribeUserMsg fail", e);
            }
        }
    }

    public void subscribeTopicMsg(String appName, String token, String topic, ApushEventCallback callback) {
        synchronized (this) {
            try {
                // Both the map key and the emitted appTopic are appName + "_t_" + the third
                // argument, and the fourth argument is stored and sent as "token".
                String appNameTopic = appName + "_t_" + token;
                boolean newUser = putCallback(appNameTopic, topic, callback);
                if (newUser && socketClient != null && socketClient.isConnected()) {
                    JSONArray array = new JSONArray();
                    JSONObject json = new JSONObject();
                    json.put("appTopic", appNameTopic);
                    json.put("token", topic);
                    array.put(json);
                    socketClient.emit("subscribeTopicMsg", array, null);
                }
            } catch (Exception e) {
                Log.e("apush", "subscribeTopicMsg fail", e);
            }
        }
    }

    private void startConnect() {
        try {
            if (TextUtils.isEmpty(queryString)) {
                throw new IllegalArgumentException("Token can not be empty!");
            }else if(TextUtils.isEmpty(serverAddress)){
                throw new IllegalArgumentException("Server address can not be empty!");
            }
            // With a Context, connecting is left to the connectivity receiver; without one, it
            // connects immediately.
            if(context != null) {
                registerNetworkReceiver();
            } else {
                connectSocket();
            }
        } catch (Exception e) {
            Log.e("apush", "connect fail", e);
        }
    }

    final void connectSocket() throws InterruptedException, ExecutionException {
        synchronized (this){
            // Once connecting is set, later calls do nothing here, so a client starts at most one
            // connect; recovery afterwards goes through socketClient.reconnect().
            if(!connecting) {
                SocketIORequest request = new SocketIORequest(serverAddress, null, queryString, path, heartbeatTimeout, heartbeatInterval);
                SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, connectListener);
                connecting = true;
            }
        }
    }

    protected void disconnect() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * Register network receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The first available-network broadcast creates the socket; later ones
                    // reconnect the existing socket, and loss of network disconnects it.
                    if (isNetworkAvailable()) {
                        if (socketClient == null) {
                            connectSocket();
                        } else {
                            socketClient.reconnect();
                        }
                    } else {
                        disconnect();
                    }
                } catch (Exception e) {
                    Log.e("apush", "onReceive fail", e);
                }
            }
        };
        context.registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Check if network is available
     *
     * @return boolean
     */
    final boolean isNetworkAvailable() {
        try {
            // Without a Context, connectivity cannot be checked, so the network is assumed
            // available. Any exception reports it as unavailable.
            if (context == null) {
                return true;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Resubscribe all topics and all apps other than the current one.
     */
    final void resubscribeAll(SocketIOClient client, boolean isReconnected) {
        String appName = getAppName();
        // Each entry has its own try block, so one failed emit does not stop the others. Topic
        // keys are recognised by "_t_" in the name.
        for (Map.Entry<String, ApushCallbackWrap> entry : callbackWraps.entrySet()) {
            try {
                String name = entry.getKey();
                if (name.contains("_t_")) {
                    JSONArray objects = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("appTopic", name);
                    obj.put("token", entry.getValue().getKey());
                    objects.put(obj);
                    client.emit("subscribeTopicMsg", objects, null);
                } else if(!appName.equals(name)) {
                    JSONArray objects = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("app", name);
                    obj.put("token", entry.getValue().getKey());
                    obj.put("isReconnected", isReconnected);
                    objects.put(obj);
                    client.emit("subscribeUserMsg", objects, null);
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Put the callback into callbacks
     *
     * @param appNameOrTopic String
     * @param token String
     * @param callback ApushEventCallback
     * @return boolean
     */
    private boolean putCallback(String appNameOrTopic, String token, ApushEventCallback callback) {
        return null == callbackWraps.put(appNameOrTopic, new ApushCallbackWrap(token, callback));
    }


    /**
     * Get app from current query string
     *
     * @return String
     */
    private String getAppName() {
        // Returns the text between the first two commas, e.g. "a,shop,b" gives "shop". With fewer
        // than two commas, substring throws StringIndexOutOfBoundsException.
        int firstComma = queryString.indexOf(',');
        int secondComma = queryString.indexOf(',', firstComma + 1);
        return queryString.substring(firstComma + 1, secondComma);
    }

    /**
     * Log the exception
     *
     * @param e Exception
     */
    final void logException(Exception e) {
        StackTraceElement[] elements = e.fillInStackTrace().getStackTrace();
        // fillInStackTrace resets the trace to this call, so the logged class and method come from
        // the current call stack rather than from where e was thrown.
        StackTraceElement element = elements[2];
        Log.w("apush", element.getClassName() + '.' + element.getMethodName() + "(): " + e.getMessage());
    }
}
