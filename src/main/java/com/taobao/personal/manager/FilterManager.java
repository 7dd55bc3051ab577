/*
 * Static navigation helpers: openUri passes an action to UriHandler with no callback, and
 * buildAppUrl puts AppEnv's URL prefix in front of it.
 */
package com.taobao.personal.manager;

import android.content.Context;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;

public class FilterManager {

    public static void openUri(Context context, String action) {
        UriHandler.openUri(context, action, null);
    }

    public static String buildAppUrl(String action) {
        return AppEnv.getUrlPrefix() + action;
    }
}
