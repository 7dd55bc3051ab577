/*
 * Adapts the auction logging interface to PMLog and adds a module name, taken from the calling
 * class, to each call. Methods with a tag pass it through. Single-message methods use the calling
 * frame's source file name as the tag instead. Levels shift as in the KLog adapter: throwable
 * variants are written one or two levels higher, and verbose(msg) is written at debug.
 */
package taobao.auction.base.log;

import android.util.Log;


public class AuctionPMLogImpl implements AuctionLogInterface {
    /**
     * Reads the class name a fixed five frames up the stack, so it names the intended caller only
     * while each public method here calls it directly and the outside call chain keeps its depth.
     * Example: com.taobao.auction.order.Cart splits into five parts; the scan from index 2 skips
     * auction and returns order. Names with fewer than three parts, or whose later parts are all
     * auction, fall back to auction.
     */
    private String getModuleName() {
        String name = Thread.currentThread().getStackTrace()[5].getClassName();
        String[] splits = name.split("\\.");
        String group;
        if (splits == null || splits.length < 3) {
            group = "auction";
        } else {
            if (name.startsWith("taobao.auction.base")) {
                group = "base";
            } else if (name.startsWith("com.taobao.treasure")) {
                group = "treasure";
            } else {
                group = "auction";
                for (int i = 2; i < splits.length; i++) {
                    if (!"auction".equalsIgnoreCase(splits[i])) {
                        group = splits[i];
                        break;
                    }
                }
            }
        }
        return group;
    }

    /**
     * Uses the same fixed frame depth as getModuleName. StackTraceElement.getFileName returns null
     * when the file is unknown, and the tag then reads null.
     */
    private String getFileName2() {
        return Thread.currentThread().getStackTrace()[5].getFileName();
    }


    @Override
    public void verbose(String tag, String msg) {
        PMLog.verbose(getModuleName(), tag, msg);
    }

    @Override
    public void verbose(String msg) {
        PMLog.debug(getModuleName(), getFileName2(), msg);
    }

    @Override
    public void debug(String tag, String msg) {
        PMLog.debug(getModuleName(), tag, msg);
    }

    @Override
    public void verbose(String tag, Throwable throwable) {
        PMLog.debug(getModuleName(), tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String tag, String msg) {
        PMLog.info(getModuleName(), tag, msg);
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        PMLog.info(getModuleName(), tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void debug(String msg) {
        PMLog.debug(getModuleName(), getFileName2(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        PMLog.warn(getModuleName(), tag, msg);
    }

    @Override
    public void debug(String tag, Throwable throwable) {
        PMLog.warn(getModuleName(), tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        PMLog.warn(getModuleName(), tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String msg) {
        PMLog.info(getModuleName(), getFileName2(), msg);
    }

    @Override
    public void error(String tag, String msg) {
        PMLog.error(getModuleName(), tag, msg);
    }

    @Override
    public void info(String tag, Throwable throwable) {
        PMLog.error(getModuleName(), tag, Log.getStackTraceString(throwable));
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        PMLog.error(getModuleName(), tag, msg + "\n" + Log.getStackTraceString(throwable));
    }
}
