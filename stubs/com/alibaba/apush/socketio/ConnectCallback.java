/*
 * Stand-in for the apush socket.io client's connect callback.
 */
package com.alibaba.apush.socketio;

public interface ConnectCallback {
    void onConnectCompleted(Exception e, SocketIOClient client);
}
