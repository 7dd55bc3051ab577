/*
 * Static level methods that forward their arguments unchanged to L. Both e and error with a
 * message end up in L.error, with or without a throwable.
 */
package taobao.auction.base.util;

/**
 * The app's log calls by level, through L.
 */
public class AuctionLog {

    public static void e(String tag, String msg) {
        L.error(tag, msg);
    }

    public static void error(String tag, Throwable err) {
        L.error(tag, err);
    }

    public static void error(String tag, String msg, Throwable err) {
        L.error(tag, msg, err);
    }

    public static void debug(String tag, String msg) {
        L.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.info(tag, msg);
    }
}
