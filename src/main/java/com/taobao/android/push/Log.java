/*
 * Gates debug lines on a process-wide level that any thread may change.
 */
package com.taobao.android.push;

/**
 * Log of the push library: a line goes to the system log when its level (android.util.Log's) is at
 * least the level set, so 0 prints all and 5 only warnings and errors.
 */
class Log {

    private static volatile int logLevel = android.util.Log.WARN;

    static void setLogLevel(int level) {
        logLevel = level;
    }

    static void d(String tag, String msg) {
        // DEBUG is 3, so the line prints only when the level is 3 or lower; at the default of WARN
        // (5) it is dropped.
        if (android.util.Log.DEBUG >= logLevel) {
            android.util.Log.d(tag, msg);
        }
    }
}
