/*
 * Stand-in for the anti-trojan SDK's log (not part of the app): writes through to the Android log.
 */
package com.taobao.infsword.log;

import android.util.Log;

public class Logger2 {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
