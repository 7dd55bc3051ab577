/*
 * Stand-in for the remote-config SDK's log (not part of the app): writes through to the Android
 * log, with key/value pairs after the message.
 */
package com.taobao.orange.util;

import android.util.Log;

import java.util.Arrays;

public class OLog {

    public static void info(String tag, String message, Object... pairs) {
        Log.i(tag, message + (pairs.length == 0 ? "" : " " + Arrays.toString(pairs)));
    }

    public static void warn(String tag, String message, Object... pairs) {
        Log.w(tag, message + (pairs.length == 0 ? "" : " " + Arrays.toString(pairs)));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
