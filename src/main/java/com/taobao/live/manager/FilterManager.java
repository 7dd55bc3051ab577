/*
 * Builds environment-specific strings by putting AppEnv's current prefix before the input.
 */
package com.taobao.live.manager;

import taobao.auction.base.env.AppEnv;

public class FilterManager {


    public static String prependAppEnv(String original) {
        return AppEnv.getEnvPrefix() + original;
    }

}
