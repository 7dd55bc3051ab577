/*
 * Wraps android.util.Log so each call writes only when isLoggable allows its level.
 */
package taobao.auction.base.util;

import android.util.Log;

import taobao.auction.base.env.AppEnv;

public class LogUtil {
    public static void debug(String tag, String msg)
    {
        if(isLoggable(Log.DEBUG))
        {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg)
    {
        if(isLoggable(Log.INFO))
        {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg)
    {
        if(isLoggable(Log.WARN))
        {
            Log.w(tag, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable)
    {
        if(isLoggable(Log.WARN))
        {
            Log.w(tag, msg, throwable);
        }
    }

    public static void error(String tag, String msg)
    {
        if(isLoggable(Log.ERROR))
        {
            Log.e(tag, msg);
        }
    }

    public static boolean isLoggable(int level)
    {
        // Log.VERBOSE is the lowest level constant, so every standard level passes and the debug
        // flag alone decides; with it off nothing is logged.
        return AppEnv.isDebug() && level >= Log.VERBOSE;
    }
}
