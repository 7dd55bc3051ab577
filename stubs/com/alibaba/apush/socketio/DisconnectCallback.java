/*
 * Stand-in for the apush socket.io client's disconnect callback.
 */
package com.alibaba.apush.socketio;

public interface DisconnectCallback {
    void onDisconnect(Exception e);
}
