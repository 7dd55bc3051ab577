package taobao.auction.base.util;

import android.util.Log;

import taobao.auction.base.env.AppEnv;

public class LogUtil {
    public static void debug(String str, String str2)
    {
        if(isLoggable(3))
        {
            Log.d(str, str2);
        }
    }

    public static void info(String str, String str2)
    {
        if(isLoggable(4))
        {
            Log.i(str, str2);
        }
    }

    public static void warn(String str, String str2)
    {
        if(isLoggable(5))
        {
            Log.w(str, str2);
        }
    }

    public static void warnWithThrowable(String str, String str2, Throwable throwable)
    {
        if(isLoggable(5))
        {
            Log.w(str, str2, throwable);
        }
    }

    public static void error(String str, String str2)
    {
        if(isLoggable(6))
        {
            Log.e(str, str2);
        }
    }

    public static boolean isLoggable(int i)
    {
        return AppEnv.isDebug() && i >= 2;
    }
}
