/*
 * Declares the logging calls the auction code uses, implemented by the KLog and PMLog adapters.
 * verbose, debug and info take a message alone, a tag and message, or a tag with a throwable and
 * an optional message; warn and error take only a tag and message.
 */
package taobao.auction.base.log;

public interface AuctionLogInterface {
    void verbose(String tag, String msg);

    void verbose(String msg);

    void debug(String tag, String msg);

    void verbose(String tag, Throwable throwable);

    void info(String tag, String msg);

    void verbose(String tag, String msg, Throwable throwable);

    void debug(String msg);

    void warn(String tag, String msg);

    void debug(String tag, Throwable throwable);

    void debug(String tag, String msg, Throwable throwable);

    void info(String msg);

    void error(String tag, String msg);

    void info(String tag, Throwable throwable);

    void info(String tag, String msg, Throwable throwable);
}
