/*
 * Sends log calls to the TLog class when reflection can load it, and to android.util.Log
 * otherwise. The static initializer looks up the class and its five methods once. If any lookup
 * fails, tLogEnabled is cleared and every later call goes to Log. Each level method checks that
 * flag, then either calls the cached Method through invoke or calls Log directly.
 */
package org.android.agoo.log;

import android.util.Log;

import java.lang.reflect.Method;

public class TLogAdapter {
	private static final String TAG = "awcn.TLogAdapter";
	/**
	 * Starts true and only the static initializer can clear it, so the chosen route is fixed once
	 * the class is initialized.
	 */
	private static boolean tLogEnabled = true;
	private static Class<?> tlogCls = null;
	private static Method logd = null;
	private static Method logi = null;
	private static Method logw = null;
	private static Method loge = null;
	private static Method logeThrowable = null;
	static {
		try {
			tlogCls = Class.forName("com.taobao.tao.log.TLog");
			logd = tlogCls.getDeclaredMethod("logd", new Class[] { String.class, String.class });
			logi = tlogCls.getDeclaredMethod("logi", new Class[] { String.class, String.class });
			logw = tlogCls.getDeclaredMethod("logw", new Class[] { String.class, String.class });
			loge = tlogCls.getDeclaredMethod("loge", new Class[] { String.class, String.class });
			// The three-argument loge overload is looked up on its own. If it is missing, TLog is
			// turned off for every level, not just this one.
			logeThrowable = tlogCls.getDeclaredMethod("loge", new Class[] { String.class, String.class, Throwable.class });
		} catch (ClassNotFoundException e) {
			tLogEnabled = false;
			Log.w(TAG, "cannot find TLog class.", e);
		} catch (NoSuchMethodException e) {
			tLogEnabled = false;
			Log.w(TAG, "cannot find method.", e);
		}
	}

	private static void invoke(Method method, Object... params) {
		try {
			method.invoke(tlogCls, params);

		} catch (Exception e) {
			// Any failure of the reflective call is logged as a warning and dropped, including an
			// exception raised inside the target, which arrives wrapped. The message is then lost
			// and does not fall back to Log.
			Log.w(TAG, "invoke method error", e);
		}
	}

	public static void d(String tag, String message) {
		if (tLogEnabled) {
			invoke(logd, tag, message);
		} else {
			Log.d(tag, message);
		}
	}
	
	public static void i(String tag, String message) {
		if (tLogEnabled) {
			invoke(logi, tag, message);
		} else {
			Log.i(tag, message);
		}
	}

	public static void w(String tag, String message) {
		if (tLogEnabled) {
			invoke(logw, tag, message);
		} else {
			Log.w(tag, message);
		}
	}

	public static void e(String tag, String message) {
		if (tLogEnabled) {
			invoke(loge, tag, message);
		} else {
			Log.e(tag, message);
		}
	}

	public static void e(String tag, String message, Throwable e) {
		if (tLogEnabled) {
			invoke(logeThrowable, tag, message, e);
		} else {
			Log.e(tag, message, e);
		}
	}
}
