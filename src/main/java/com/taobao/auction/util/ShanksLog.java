/*
 * Writes error logs to Android's Log only when AppEnv reports a debug build; otherwise messages
 * are dropped.
 */
package com.taobao.auction.util;

import android.util.Log;

import taobao.auction.base.env.AppEnv;

public class ShanksLog {
    public static void logError(String tag, String message) {
        if (isLogEnabled())
            Log.e(tag, message);
    }

    private static boolean isLogEnabled() {
        return AppEnv.isDebug();
    }
}
