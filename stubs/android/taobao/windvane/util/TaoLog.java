/*
 * Stand-in for WindVane's log helper (outside code), on android.util.Log. a() tells whether
 * debug logging is on; a(tag, msg) logs at debug level.
 */
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    public static boolean a() {
        return Log.isLoggable("WindVane", Log.DEBUG);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
