/*
 * Stand-in for anet's log: debug and error lines go to android.util.Log under the tag "anet".
 */
package anet.channel.util;

import android.util.Log;

public class ALog {

    public enum Level {
        V, D, I, W, E
    }

    private static volatile Level level = Level.I;

    private ALog() {
    }

    public static boolean isPrintLog(Level l) {
        return l.ordinal() >= level.ordinal();
    }

    public static void d(String msg, String seq) {
        if (isPrintLog(Level.D)) {
            Log.d("anet", seq == null ? msg : seq + " " + msg);
        }
    }

    public static void e(String msg, String seq) {
        if (isPrintLog(Level.E)) {
            Log.e("anet", seq == null ? msg : seq + " " + msg);
        }
    }
}
