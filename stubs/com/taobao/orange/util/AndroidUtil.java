/*
 * Stand-in for the remote-config SDK's helpers (not part of the app). Everything runs in the app's
 * own process here.
 */
package com.taobao.orange.util;

import android.content.Context;
import android.os.Looper;

public class AndroidUtil {

    public static boolean isLocalProcess(Context context) {
        return true;
    }

    /** Gives the calling worker thread a looper, which binding callbacks may need. */
    public static void prepare() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
