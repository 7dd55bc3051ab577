/*
 * Static logging facade: the backend is chosen once, when the class loads, from
 * AppEnv.isKLogEnabled, and every method forwards to it. Short names such as e, c, d, log,
 * logMessage, logWithTag, trace and logException only route to the error, debug or verbose
 * methods, so behaviour changes belong in those targets.
 */
package taobao.auction.base.util;

import android.util.Log;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.log.AuctionKLogImpl;
import taobao.auction.base.log.AuctionLogInterface;
import taobao.auction.base.log.AuctionPMLogImpl;

public class L {
    /**
     * Assigned only in the static initializer below, where both branches set it.
     */
    static AuctionLogInterface logger;

    static {
        // The flag is read once; changing it later does not switch backends.
        if (AppEnv.isKLogEnabled()) {
            logger = new AuctionKLogImpl();
        } else {
            logger = new AuctionPMLogImpl();
        }
    }


    public static void verbose(String methodTag, String msg) {
        logger.verbose(methodTag, msg);
    }

    public static void verbose(String msg) {
        logger.verbose(msg);
    }

    public static void debug(String methodTag, String msg) {
        logger.debug(methodTag, msg);
    }

    public static void verbose(String methodTag, Throwable err) {
        logger.verbose(methodTag, err);
    }

    public static void info(String methodTag, String msg) {
        logger.info(methodTag, msg);
    }

    public static void verbose(String methodTag, String msg, Throwable err) {
        logger.verbose(methodTag, msg, err);
    }

    public static void debug(String msg) {
        logger.debug(msg);
    }

    public static void warn(String methodTag, String msg) {
        logger.warn(methodTag, msg);
    }

    public static void debug(String methodTag, Throwable err) {
        logger.debug(methodTag, err);
    }

    public static void debug(String methodTag, String msg, Throwable err) {
        logger.debug(methodTag, msg, err);
    }

    public static void info(String msg) {
        logger.info(msg);
    }

    public static void error(String methodTag, String msg) {
        logger.error(methodTag, msg);
    }

    public static void info(String methodTag, Throwable err) {
        logger.info(methodTag, err);
    }

    public static void info(String methodTag, String msg, Throwable err) {
        logger.info(methodTag, msg, err);
    }

    /**
     * Error-level calls turn the Throwable into text with Log.getStackTraceString and pass a
     * string, whereas the other levels hand the Throwable itself to the backend.
     */
    public static void error(String methodTag, Throwable err) {
        logger.error(methodTag, Log.getStackTraceString(err));
    }

    public static void error(String methodTag, String msg, Throwable err) {
        // Message and stack trace are joined by a newline into one entry.
        logger.error(methodTag, msg + "\n" + Log.getStackTraceString(err));
    }

    public static void e(String methodTag, String msg) {
        error(methodTag, msg);
    }

    public static void e(String methodTag, String msg, Throwable err) {
        error(methodTag, msg, err);
    }

    /**
     * Behaves exactly like error with a message and Throwable.
     */
    public static void c(String methodTag, String msg, Throwable err) {
        error(methodTag, msg, err);
    }

    /**
     * Logs only the stack trace text under the tag.
     */
    public static void logException(String methodTag, Throwable err) {
        error(methodTag, err);
    }

    public static void d(String methodTag, String msg) {
        debug(methodTag, msg);
    }

    /**
     * log and logMessage without a tag go to the untagged debug method.
     */
    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String methodTag, String msg) {
        debug(methodTag, msg);
    }

    public static void log(String methodTag, String msg, Throwable err) {
        debug(methodTag, msg, err);
    }

    public static void logMessage(String msg) {
        debug(msg);
    }

    public static void logWithTag(String methodTag, String msg) {
        debug(methodTag, msg);
    }

    /**
     * Routes to verbose, not debug.
     */
    public static void trace(String methodTag, String msg) {
        verbose(methodTag, msg);
    }
}
