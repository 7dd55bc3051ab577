/*
 * Stand-in for the apush socket.io client (the apush server is not rebuilt): instead of a socket to
 * the request's server address it joins the LocalPushServer that a run or a test has started on this
 * machine under that address. It keeps the client's real state: connected or not, the handshake
 * status, the event handlers by name, the disconnect and reconnect callbacks, and the request that a
 * reconnect uses.
 */
package com.alibaba.apush.socketio;

import com.koushikdutta.async.http.AsyncHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class SocketIOClient {

    private volatile SocketIORequest request;
    private volatile LocalPushServer server;
    private volatile boolean connected;
    private volatile int statusCode;
    private final Map<String, EventCallback> handlers = new ConcurrentHashMap<String, EventCallback>();
    private volatile DisconnectCallback disconnectCallback;
    private volatile ReconnectCallback reconnectCallback;

    private SocketIOClient(SocketIORequest request) {
        this.request = request;
    }

    /**
     * The callback always gets the client; the exception tells a failed handshake or an
     * unreachable server.
     */
    public static void connect(AsyncHttpClient client, SocketIORequest request, ConnectCallback callback) {
        SocketIOClient socket = new SocketIOClient(request);
        callback.onConnectCompleted(socket.open(), socket);
    }

    private Exception open() {
        LocalPushServer target = LocalPushServer.find(request.uri);
        if (target == null) {
            statusCode = 0;
            return new IOException("no push server at " + request.uri);
        }
        statusCode = target.handshake(this, request.query);
        if (statusCode != 200) {
            return new IOException("handshake failed: " + statusCode);
        }
        server = target;
        connected = true;
        return null;
    }

    public void reconnect() {
        if (!connected && open() == null && reconnectCallback != null) {
            reconnectCallback.onReconnect();
        }
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            server.leave(this);
        }
    }

    /** the server dropped the link */
    void lost() {
        if (connected) {
            connected = false;
            if (disconnectCallback != null) {
                disconnectCallback.onDisconnect(new IOException("connection lost"));
            }
        }
    }

    /** an event from the server */
    void deliver(String event, JSONArray arguments) {
        EventCallback handler = handlers.get(event);
        if (connected && handler != null) {
            handler.onEvent(arguments, null);
        }
    }

    public void emit(String event, JSONArray arguments, Acknowledge acknowledge) {
        if (connected) {
            server.received(this, event, arguments);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void on(String event, EventCallback callback) {
        handlers.put(event, callback);
    }

    public void setDisconnectCallback(DisconnectCallback callback) {
        disconnectCallback = callback;
    }

    public void setReconnectCallback(ReconnectCallback callback) {
        reconnectCallback = callback;
    }

    public void setRequest(SocketIORequest request) {
        this.request = request;
    }
}
