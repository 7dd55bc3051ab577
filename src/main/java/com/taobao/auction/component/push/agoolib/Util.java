/*
 * Static helpers for the push library. They test strings, collections and maps for null or empty,
 * form-encode values as UTF-8, and check this app's version against a message's minimum. The
 * version check uses AppEnv for the running version and TaobaoIntentService.compareVersion to
 * compare.
 */
package com.taobao.auction.component.push.agoolib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

import taobao.auction.base.env.AppEnv;

/**
 * Helpers of the push library: empty checks, url encoding of jump parameters and the version check
 * of a message's minimum version against this app's.
 */
public class Util {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String encode(String value) {
        // Every Java platform must support UTF-8, so the fallback to the raw value is not expected
        // to run; a null value makes URLEncoder throw.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * An empty minimum version is supported by every version.
     */
    public static boolean isVersionSupported(String minVersion) {
        // Passes when compareVersion of the app version against minVersion gives 0 or more; an
        // empty minVersion skips the comparison.
        return isEmpty(minVersion) || TaobaoIntentService.compareVersion(AppEnv.getAppVersion(), minVersion) >= 0;
    }
}
