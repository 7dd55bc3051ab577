/*
 * Stand-in for the apush socket.io client's reconnect callback.
 */
package com.alibaba.apush.socketio;

public interface ReconnectCallback {
    void onReconnect();
}
