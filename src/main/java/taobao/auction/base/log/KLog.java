/*
 * Static wrappers over android.util.Log, one per level. The one-argument forms log under the fixed
 * tag auction; the two-argument forms use the caller's tag. warn and error exist only in tagged
 * form.
 */
package taobao.auction.base.log;

import android.util.Log;

/**
 * The console logger of debug builds: every line goes to the Android log under its tag (or
 * "auction" when none is given).
 */
public class KLog {
    private static final String TAG = "auction";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
