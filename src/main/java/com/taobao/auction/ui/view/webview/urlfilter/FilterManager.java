/*
 * Static helpers for opening URLs. openUrl and openUrlHandled both normalize the URL and pass it
 * to UriHandler, and openUrlHandled always reports true. getOutUrlIntent delegates to
 * OutUrlDealActivity, and buildUrl prefixes a path with the environment's base URL.
 */
package com.taobao.auction.ui.view.webview.urlfilter;

import android.content.Context;
import android.content.Intent;

import com.taobao.auction.ui.activity.OutUrlDealActivity;
import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.UrlUtil;

/**
 * 拦截管理器
 */
public class FilterManager {

    /**
     * 打开url
     */
    public static void openUrl(Context context,String url){

        UriHandler.openUri(context, UrlUtil.normalizeUrl(url));
    }

    public static Intent getOutUrlIntent(Context context, String url) {
        return OutUrlDealActivity.getIntent(context, url);
    }

    public static boolean openUrlHandled(Context context, String url) {
        UriHandler.openUri(context, UrlUtil.normalizeUrl(url));
        return true;
    }

    public static String buildUrl(String path) {
        // Plain concatenation with no separator added, so any slash between base and path must
        // already be in one of them.
        return AppEnv.getBaseUrl() + path;
    }
}
