/*
 * Wraps TLog for the auction app. init configures the shared TLogController and TLogInitializer,
 * and the level methods all funnel into one private log method that builds a dotted tag and picks
 * the TLog call for the level. Tags are prefixed with the module, or with auction. when no module
 * is given. Only warn and error pass a throwable through, and among the public methods here only
 * error supplies one.
 */
package taobao.auction.base.log;

import android.content.Context;

import com.ta.utdid2.device.UTUtdid;
import com.taobao.tao.log.ITLogResponse;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogConfigSwitchReceiver;

import java.util.Map;

import taobao.auction.base.env.AppEnv;

public final class PMLog {
    private static final String DEBUG = "Debug";
    private static final String WARN = "Warn";
    private static final String INFO = "Info";
    /**
     * 日志前缀
     */
    private static final String LOG_PREFIX = "auction.";

    /**
     * Order matters here: the controller is configured and initialized before TLogInitializer
     * receives it and starts. Release builds get the Warn directory and auto close, pre-release
     * builds get the Info directory, and any other environment gets the Debug directory.
     */
    public static void init(Context context) {
        // 配置环境
        TLogController.getInstance().setConsoleEnabled(true);
        if (AppEnv.isRelease()) {
            TLogController.getInstance().setLogDirectory(WARN);
        } else if (AppEnv.isPreRelease()) {
            TLogController.getInstance().setLogDirectory(INFO);
        } else {
            TLogController.getInstance().setLogDirectory(DEBUG);
        }

        if (AppEnv.isRelease()) {
            TLogController.getInstance().setAutoClose(true);
        } else {
            TLogController.getInstance().setAutoClose(false);
        }
        // Clears any per-tag levels; setLevels can install a map later.
        TLogController.getInstance().setTagLevels((Map) null);

        TLogController.getInstance().init(context);

        // 初始化TLogInitializer
        TLogInitializer.setAppKey(AppEnv.getConfigValue(5));
        TLogInitializer.setDeviceId(UTUtdid.instance(context).getValue());
        TLogInitializer.setChannel(AppEnv.getTtid());
        TLogInitializer.setAppVersion(AppEnv.getAppVersion());
        TLogInitializer.setResponseCallback(new ITLogResponse() {
        });
        TLogInitializer.setController(TLogController.getInstance());
        TLogInitializer.init(context, "logs", "TAOBAO");

        TLogConfigSwitchReceiver.a(context);
    }

    public static void setLevels(Map<String, LogLevel> logLevelMap) {
        TLogController.getInstance().setTagLevels(logLevelMap);
    }

    public static void verbose(String module, String tag, String msg) {
        log(LogLevel.V, module, tag, msg, null);
    }

    public static void debug(String module, String tag, String msg) {
        log(LogLevel.D, module, tag, msg, null);
    }

    public static void info(String module, String tag, String msg) {
        log(LogLevel.I, module, tag, msg, null);
    }

    public static void warn(String module, String tag, String msg) {
        log(LogLevel.W, module, tag, msg, null);
    }

    public static void error(String module, String tag, String msg) {
        log(LogLevel.E, module, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(LogLevel.E, null, tag, msg, null);
    }

    /**
     * The message is empty, so the output is the tag plus the throwable handed to TLog.loge.
     */
    public static void error(String tag, Throwable throwable) {
        log(LogLevel.E, null, tag, "", throwable);
    }

    /**
     * Example: module order with tag Cart gives order.Cart, while a null or empty module with tag
     * Cart gives auction.Cart. The throwable is ignored for V, D and I, and a level other than
     * these five writes nothing.
     */
    private static void log(LogLevel level, String module, String tag, String msg, Throwable throwable) {
        String tag2;
        if (module == null || module.length() == 0) {
            tag2 = LOG_PREFIX + tag;
        } else {
            tag2 = module + "." + tag;
        }
        if (level == LogLevel.V) {
            TLog.logv(tag2, msg);
        } else if (level == LogLevel.D) {
            TLog.logd(tag2, msg);
        } else if (level == LogLevel.I) {
            TLog.logi(tag2, msg);
        } else if (level == LogLevel.W) {
            if (throwable == null) {
                TLog.logw(tag2, msg);
            } else {
                TLog.logw(tag2, msg, throwable);
            }
        } else if (level == LogLevel.E) {
            if (throwable == null) {
                TLog.loge(tag2, msg);
            } else {
                TLog.loge(tag2, msg, throwable);
            }
        }
    }


}
