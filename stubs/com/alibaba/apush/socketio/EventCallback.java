/*
 * Stand-in for the apush socket.io client's event callback.
 */
package com.alibaba.apush.socketio;

import org.json.JSONArray;

public interface EventCallback {
    void onEvent(JSONArray arguments, Acknowledge acknowledge);
}
