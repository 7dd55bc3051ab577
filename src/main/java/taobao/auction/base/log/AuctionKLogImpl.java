/*
 * Adapts the auction logging interface to KLog by forwarding each call to a static KLog method.
 * Calls that carry a throwable turn it into text with Log.getStackTraceString, and when a message
 * is also given the trace is appended after the message and a newline.
 */
package taobao.auction.base.log;

import android.util.Log;


public class AuctionKLogImpl implements AuctionLogInterface {
    @Override
    public void verbose(String tag, String msg) {
        KLog.verbose(tag, msg);
    }

    @Override
    public void verbose(String msg) {
        KLog.verbose(msg);
    }

    @Override
    public void debug(String tag, String msg) {
        KLog.debug(tag, msg);
    }

    @Override
    public void verbose(String tag, Throwable throwable) {
        // A verbose call with only a throwable is written at debug level, one level above its
        // name.
        KLog.debug(tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String tag, String msg) {
        KLog.info(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        // With a message as well, verbose is written at info. The debug and info throwable
        // variants below likewise write at warn and error.
        KLog.info(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void debug(String msg) {
        KLog.debug(msg);
    }

    @Override
    public void warn(String tag, String msg) {
        KLog.warn(tag, msg);
    }

    @Override
    public void debug(String tag, Throwable throwable) {
        KLog.warn(tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        KLog.warn(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String msg) {
        KLog.info(msg);
    }

    @Override
    public void error(String tag, String msg) {
        KLog.error(tag, msg);
    }

    @Override
    public void info(String tag, Throwable throwable) {
        KLog.error(tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        KLog.error(tag, msg + "\n" + Log.getStackTraceString(throwable));
    }
}
