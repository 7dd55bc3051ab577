/*
 * Forwards log calls to TLog only when the TLog class is found at runtime; otherwise every call
 * does nothing. The static block probes for the class once, when this class loads, and sets the
 * flag that each method checks. getLogLevel asks the TLog controller for a module's level and
 * falls back to the L level when no answer is available.
 */
package com.taobao.tlog.adapter;

import android.text.TextUtils;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

public class AdapterForTLog {
	private static boolean enabled = false;

	static {
		try {
			// A ClassNotFoundException here leaves enabled false, so every log method becomes a
			// no-op.
			Class.forName("com.taobao.tao.log.TLog");
			enabled = true;
		} catch (ClassNotFoundException e) {
			enabled = false;
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void logDebug(String tag, String log) {
		if (enabled) {
			TLog.logd(tag, log);
		}
	}

	public static void logInfo(String tag, String log) {
		if (enabled) {
			TLog.logi(tag, log);
		}
	}

	public static void logWarn(String tag, String log) {
		if (enabled) {
			TLog.logw(tag, log);
		}
	}

	public static void logError(String tag, String log) {
		if (enabled) {
			TLog.loge(tag, log);
		}
	}

	public static void logWarnWithThrowable(String tag, String log,
			Throwable throwable) {
		if (enabled) {
			TLog.logw(tag, log, throwable);
		}
	}

	public static void logErrorWithThrowable(String tag, String log,
			Throwable throwable) {
		if (enabled) {
			TLog.loge(tag, log, throwable);
		}
	}

	public static void logTrace(String moduleName, String log){
	    if(enabled) {
		    // The trace is sent only when both moduleName and log are non-null and non-empty;
		    // otherwise it is dropped silently.
		    if(!TextUtils.isEmpty(moduleName)) {
		    	if(!TextUtils.isEmpty(log)) {
		    		TLog.traceLog(moduleName, log);
		    	}
		    }
		}
	}

	/**
	 * Returns the level's toString. A null controller or a null level gives LogLevel.L's string,
	 * and a disabled adapter returns the literal "L".
	 */
	public static String getLogLevel(String moduleName) {
		if (enabled) {
			ITLogController controller = TLogInitializer.getController();
			if (controller != null) {
				LogLevel logLevel = controller.getLogLevel(moduleName);
				if (logLevel != null) {
					return logLevel.toString();
				} else {
					return LogLevel.L.toString();
				}
			} else {
				return LogLevel.L.toString();
			}
		} else {
			return "L";
		}
	}

	public static String getDefaultLogLevel() {
		return getLogLevel(null);
	}

}
