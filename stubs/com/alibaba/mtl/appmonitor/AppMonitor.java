/*
 * Stand-in for the app-monitor SDK (not part of the app): alarm and counter points are written to
 * the Android log; nothing is uploaded.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {

    public static class Alarm {
        public static void commitSuccess(String module, String point, String arg) {
            Log.d("AppMonitor", module + "/" + point + " success " + arg);
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            Log.d("AppMonitor", module + "/" + point + " fail " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            Log.d("AppMonitor", module + "/" + point + " fail " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String point, String arg, double value) {
            Log.d("AppMonitor", module + "/" + point + " +" + value + " " + arg);
        }
    }
}
