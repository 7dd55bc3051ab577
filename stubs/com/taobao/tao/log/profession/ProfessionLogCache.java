/*
 * Stand-in for the TLog SDK's profession-log file cache (not part of the app): profession logs stay
 * in the memory cache here, so there is nothing to flush.
 */
package com.taobao.tao.log.profession;

public class ProfessionLogCache {
    private static final ProfessionLogCache instance = new ProfessionLogCache();

    public static ProfessionLogCache getInstance() {
        return instance;
    }

    public void flush() {
    }
}
