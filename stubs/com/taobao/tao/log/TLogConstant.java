/*
 * Stand-in for the TLog SDK (not part of the app): the cache strategy name TLogInitializer sets.
 */
package com.taobao.tao.log;

public class TLogConstant {
    public static String cacheStrategy = "";
}
