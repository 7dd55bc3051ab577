/*
 * Returns one of three long values by the environment AppEnv reports. Any environment other than
 * pre or daily, including an unknown one, gets the online value.
 */
package taobao.auction.base.env;

/**
 * Picks one of three values by the current environment, in the order of its index (online, pre,
 * daily).
 */
public class EvnUtil {

    public static long pickByEnv(long online, long pre, long daily) {
        switch (AppEnv.getEnv()) {
            case AppEnv.ENV_PRE:
                return pre;
            case AppEnv.ENV_DAILY:
                return daily;
            default:
                return online;
        }
    }
}
