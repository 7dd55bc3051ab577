/*
 * Callback invoked after an ApushClient reconnects and replays its subscriptions.
 */
package com.alibaba.apush;

public abstract interface ApushReConnectCallback {
    public abstract void onReconnected(ApushClient client);
}
