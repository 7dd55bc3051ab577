/*
 * Two network kinds with integer codes, plus a lookup that classifies the current connection
 * through ConnectivityManager.
 */
package com.taobao.auction.component.update.mtl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型，取值与更新请求的 netStatus 一致：0 为 WIFI，1 为非 WIFI
 */
public enum NetworkType {
    WIFI(0), MOBILE(1);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 当前网络类型，无网络时返回 null
     */
    public static NetworkType getType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Null covers three cases: no connectivity service, no active network, or a network that
        // exists but is not connected.
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any type other than Wi-Fi, Ethernet for example, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
