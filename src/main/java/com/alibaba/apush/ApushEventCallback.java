/*
 * Callback receiving each pushed message routed to a subscribed app or topic.
 */
package com.alibaba.apush;

import com.alibaba.apush.socketio.Acknowledge;

import org.json.JSONArray;

public abstract interface ApushEventCallback {
    public abstract void onEvent(ApushClient client, JSONArray args, Acknowledge acknowledge);
}
