/*
 * Callback invoked when a connected ApushClient loses its socket connection.
 */
package com.alibaba.apush;

public abstract interface ApushDisConnectCallback {
    public abstract void onDisconnected(ApushClient client);
}
