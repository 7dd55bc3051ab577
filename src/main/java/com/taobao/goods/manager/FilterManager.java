/*
 * Static link helpers. openUrl hands a URL to the shared URI handler, and buildUrl prefixes a path
 * with the current environment's base address.
 */
package com.taobao.goods.manager;

import android.content.Context;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;

/**
 * 负责url的打开与拼接
 */
public class FilterManager {

    public static void openUrl(Context context, String url) {
        UriHandler.openUri(context, url, null);
    }

    /**
     * 拼接环境地址，构建完整的url。
     */
    public static String buildUrl(String tailUrl) {
        return AppEnv.getBaseUrl() + tailUrl;
    }
}
