/*
 * Forwards a tagged message and throwable unchanged to L.error.
 */
package taobao.auction.base.util;

/**
 * Logging with a throwable, through L.
 */
public class Log {

    public static void error(String tag, String msg, Throwable err) {
        L.error(tag, msg, err);
    }
}
