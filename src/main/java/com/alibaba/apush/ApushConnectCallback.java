/*
 * Callback invoked after an ApushClient completes its first successful connection.
 */
package com.alibaba.apush;

public abstract interface ApushConnectCallback {
    public abstract void onConnected(ApushClient client);
}
