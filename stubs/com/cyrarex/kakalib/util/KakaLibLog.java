/*
 * Stand-in for the scan SDK's logger (outside code, not on Maven Central): writes to the
 * platform log.
 */
package com.cyrarex.kakalib.util;

import android.util.Log;

public class KakaLibLog {
    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
