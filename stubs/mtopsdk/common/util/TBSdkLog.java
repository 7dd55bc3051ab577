package mtopsdk.common.util;

import android.util.Log;

import mtopsdk.mtop.intf.Mtop;

/** Stand-in for the mtop client SDK's log: on while mtop logging is switched on (MtopEnv.setDebugMode). */
public class TBSdkLog {

    public enum LogEnable {
        DebugEnable, InfoEnable, WarnEnable, ErrorEnable
    }

    /**
     * Levels follow Mtop.isLogEnabled here (errors always), not the SDK's setLogEnable.
     */
    public static boolean isLogEnable(LogEnable level) {
        return Mtop.isLogEnabled() || level == LogEnable.ErrorEnable;
    }

    public static boolean isPrintLog() {
        return Mtop.isLogEnabled();
    }

    public static void d(String tag, String msg) {
        if (Mtop.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
