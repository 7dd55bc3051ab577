package com.taobao.tao.log;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.file.LogCache;

/**
 * 通用日志
 */
public class TLog {
    /**
     * Logcat tag used only for the notice printed when memory limits drop an entry.
     */
    private static final String TAG = "TLog.TLog";
    //备注：请规范日志Tag的命名

    /**
     * 基本日志的代码实现函数
     *
     * @param level
     * @param tag
     * @param argsType
     * @param args
     */
    private static void log(LogLevel level, String tag, String argsType, Object... args) {
        // General logs get logType "C" and empty module and subModule, and argsType becomes the
        // message field. For example, formatLogd("Net", "code %d", 200) stores message "code %d"
        // with args [200].
        makeLog(level, tag, "C", "", "", argsType, args);
    }

    /**
     * 如果是aop日志，message为null
     *
     * @param level
     * @param tag
     * @param logType
     * @param module
     * @param subModule
     * @param message
     * @param args
     */
    private static void makeLog(LogLevel level, String tag, String logType, String module, String subModule, String message, Object... args) {
        // A null controller discards the entry with no logcat notice.
        ITLogController logController = TLogInitializer.getController();
        if (logController != null && logController.isLoggable(level, tag)) {
            // Ranks above W's 2 are V 5, D 4 and I 3, so those are dropped while W, E and L still
            // reach the cache; the notice prints only after the isLoggable check passes.
            if (LogCache.getInstance().isMemoryLimited() && level.getLevel() > LogLevel.W.getLevel()) {
                Log.v(TAG, "delete the log because the memory is limited!");
                //内存受限，直接丢弃低于W级别的日志
                return;
            }
            TLogEntity log = new TLogEntity();
            log.level = level;
            log.tag = tag;
            log.logType = logType;
            log.module = module;
            log.subModule = subModule;
            log.message = message;
            // args keeps a reference to the caller's varargs array, not a formatted string.
            log.args = args;
            log.timestamp = System.currentTimeMillis();
            // createDigest is called last, so it receives the entity with every other field,
            // timestamp included, already set.
            log.digest = TLogUtils.createDigest(log);

            LogCache.getInstance().addLog(log, "normal");
        }
    }

    /**
     * @param module
     * @param subModule
     * @param level
     * @param tag
     * @param logType
     * @param args
     */
    private static void professionLog(String module, String subModule, LogLevel level, String tag, String logType, Object... args) {
        ITLogController logController = TLogInitializer.getController();
        if (logController == null || !logController.isEnabled()) {
            return;
        }
        TLogEntity log = new TLogEntity();
        log.level = level;
        log.tag = tag;
        log.logType = logType;
        log.module = module;
        log.subModule = subModule;
        // message is always empty here; all payload strings travel in args.
        log.message = "";
        log.args = args;
        log.timestamp = System.currentTimeMillis();
        log.digest = TLogUtils.createDigest(log);

        LogCache.getInstance().addLog(log, "profession");
    }

    /**
     * 带格式化内容的verbose日志
     *
     * @param tag    LogTag
     * @param format 模版 如 "test%s"
     * @param args   参数
     */
    public static void formatLogv(String tag, String format, Object... args) {
        // Tag and format must be non-empty and at least one argument is required, so a format with
        // no args records nothing.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(format) || args.length == 0) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            // String.format runs only for this console copy; the stored entry keeps format and
            // args apart.
            Log.v(tag, String.format(format, args));
        }
        log(LogLevel.V, tag, format, args);
    }

    public static void formatLogd(String tag, String format, Object... args) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(format) || args.length == 0) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.d(tag, String.format(format, args));
        }
        log(LogLevel.D, tag, format, args);
    }

    public static void formatLogi(String tag, String format, Object... args) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(format) || args.length == 0) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.i(tag, String.format(format, args));
        }
        log(LogLevel.I, tag, format, args);
    }

    /**
     * Same flow as formatLogv at W, the lowest level still recorded while memory is limited.
     */
    public static void formatLogw(String tag, String format, Object... args) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(format) || args.length == 0) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.w(tag, String.format(format, args));
        }
        log(LogLevel.W, tag, format, args);
    }

    public static void formatLoge(String tag, String format, Object... args) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(format) || args.length == 0) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.e(tag, String.format(format, args));
        }
        log(LogLevel.E, tag, format, args);
    }

    /****************************************************************************************************/
    /** -----------------------------------输出到console和文件------------------------------***********/

    /**
     * 调试器开，输出到console，并记录普通日志到文件
     * verbose
     *
     * @param tag LogTag
     * @param msg 单条日志
     */
    public static void logv(String tag, String msg) {
        // Only null is rejected, so empty strings are recorded, unlike in the formatLog methods.
        // Two string arguments bind to this overload rather than the varargs one, since Java
        // prefers fixed arity.
        if (tag == null || msg == null) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.v(tag, msg);
        }
        // A null argsType leaves message null, and msg becomes the single element of args.
        log(LogLevel.V, tag, null, msg);
    }

    public static void logd(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.d(tag, msg);
        }
        log(LogLevel.D, tag, null, msg);
    }

    public static void logi(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.i(tag, msg);
        }
        log(LogLevel.I, tag, null, msg);
    }

    public static void logw(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.w(tag, msg);
        }
        log(LogLevel.W, tag, null, msg);
    }

    public static void loge(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        if (TLogInitializer.isDebuggable()) {
            Log.e(tag, msg);
        }
        log(LogLevel.E, tag, null, msg);
    }

    /**
     * 可变参数，各片段以空格拼接输出到console，并作为参数记录到文件
     *
     * @param tag     LogTag
     * @param options 可变参数
     */
    public static void logv(String tag, String... options) {
        // Reached with one string, with three or more strings, or with an explicit array.
        if (tag == null || options == null) {
            return;
        }
        // An empty array records nothing.
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                // Each fragment is followed by a space, and a null element prints as "null", so
                // ["a", "b"] shows "a b ".
                strb.append(options[i]).append(" ");
            }
            Log.v(tag, strb.toString());
        }
        // The cast hands over the array itself, so each fragment becomes its own args element
        // instead of one wrapped array.
        log(LogLevel.V, tag, null, (Object[]) options);
    }

    public static void logd(String tag, String... options) {
        if (tag == null || options == null) {
            return;
        }
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                strb.append(options[i]).append(" ");
            }
            Log.d(tag, strb.toString());
        }
        log(LogLevel.D, tag, null, (Object[]) options);
    }

    public static void logi(String tag, String... options) {
        if (tag == null || options == null) {
            return;
        }
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                strb.append(options[i]).append(" ");
            }
            Log.i(tag, strb.toString());
        }
        log(LogLevel.I, tag, null, (Object[]) options);
    }

    public static void logw(String tag, String... options) {
        if (tag == null || options == null) {
            return;
        }
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                strb.append(options[i]).append(" ");
            }
            Log.w(tag, strb.toString());
        }
        log(LogLevel.W, tag, null, (Object[]) options);
    }

    public static void loge(String tag, String... options) {
        if (tag == null || options == null) {
            return;
        }
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                strb.append(options[i]).append(" ");
            }
            Log.e(tag, strb.toString());
        }
        log(LogLevel.E, tag, null, (Object[]) options);
    }

    /**
     * aop日志
     *
     * @param tag
     * @param options
     */
    public static void aopLog(String tag, String... options) {
        if (tag == null || options == null) {
            return;
        }
        if (options.length <= 0) {
            return;
        }

        if (TLogInitializer.isDebuggable()) {
            StringBuilder strb = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                strb.append(options[i]).append(" ");
            }
            // The echo uses the info channel, but the entry is recorded at E with logType "A" and
            // a null message, so it survives the memory-limit drop.
            Log.i(tag, strb.toString());
        }
        //all msg in args
        //aop 日志都是LogLevel.E级别的
        makeLog(LogLevel.E, tag, "A", "", "", null, (Object[]) options);
    }

    private static String getExceptionMsg(String msg, Throwable e) {
        // Builds a tab-indented header of msg, exception class name and exception message. It then
        // adds one "at" line per stack frame, each line ending in CR LF. Returns null for a null
        // throwable.
        String b = null;
        if (e == null) {
            return b;
        }
        StringBuilder strb = new StringBuilder();

        String msg1 = e.getMessage();
        String msg2 = e.getClass().getName();
        // A throwable with no message adds an empty string, while a null msg is concatenated as
        // the text "null".
        if (msg1 == null) {
            msg1 = "";
        }
        // For example, msg "load" with new IOException("boom") gives tab, "load", tab,
        // "java.io.IOException", two spaces, "boom", then CR LF.
        strb.append("\t").append(msg + "\t").append(msg2).append("  ").append(msg1).append("\r\n");
        StackTraceElement[] stack = e.getStackTrace();

        for (int i = 0; i < stack.length; i++) {
            strb.append("\tat  ").append(stack[i]).append("\r\n");
        }
        return strb.toString();
    }

    public static void logw(String tag, String str, Throwable e) {
        // A null throwable records nothing, even when str is set.
        if (e == null) {
            return;
        }
        ITLogController logController = TLogInitializer.getController();
        // Checking isLoggable first skips building the stack text for a disabled tag; makeLog
        // checks it again.
        if (logController != null && logController.isLoggable(LogLevel.W, tag)) {
            String exceptionMsg = getExceptionMsg(str, e);
            // The text goes in as argsType, so it lands in message with an empty args array.
            log(LogLevel.W, tag, exceptionMsg);
        }
    }

    public static void loge(String tag, String str, Throwable e) {
        if (e == null) {
            return;
        }
        ITLogController logController = TLogInitializer.getController();
        if (logController != null && logController.isLoggable(LogLevel.E, tag)) {
            String exceptionMsg = getExceptionMsg(str, e);
            log(LogLevel.E, tag, exceptionMsg);
        }
    }


    /** ---------------------------------------专业日志-----------------------------------**/
    public static void traceLog(String tag, String traceId) {
        // Both strings must be non-empty; profession logs are never echoed to logcat.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(traceId)) {
            return;
        }

        // Roles shift here: the caller's tag becomes module and traceId becomes subModule, while
        // the entry tag is fixed to "Trace" with logType "T" and empty args.
        professionLog(tag, traceId, LogLevel.I, "Trace", "T");
    }

    /**
     * @param tag
     * @param subModule
     * @param operationType
     * @param unionId
     */
    public static void userOptionLog(String tag, String subModule, String operationType, String unionId) {
        // Only tag and subModule are checked; operationType and unionId may be null or empty and
        // are still recorded.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(subModule)) {
            return;
        }

        // module and subModule stay empty; args holds subModule, operationType and unionId in that
        // order under logType "U".
        professionLog("", "", LogLevel.I, tag, "U", subModule, operationType, unionId);
    }

    public static void logicErrorLog(String tag, String traceId, String errorStack) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(traceId)) {
            return;
        }

        professionLog("", "", LogLevel.I, tag, "F", traceId, errorStack);
    }


    public static void sceneLog(String tag, String subModule, String scene) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(subModule)) {
            return;
        }

        // logType "D" with args [subModule, scene]; scene may be null or empty.
        professionLog("", "", LogLevel.I, tag, "D", subModule, scene);
    }


    /****************************************************************************************************/
    /** -----------------------------------辅助函数------------------------------------------------**/

    private static boolean checkLogLength(String message) {
        ITLogController logController = TLogInitializer.getController();
        if (logController == null) {
            return true;
        }
        return logController.isWithinLengthLimit(message);
    }

    /**
     * Returns LogCache's getMemoryLog result unchanged; no controller is consulted.
     */
    public static String getMemoryLog() {
        String result = LogCache.getInstance().getMemoryLog();
        return result;
    }
}
