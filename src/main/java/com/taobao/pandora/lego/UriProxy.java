/*
 * Entry point for opening a link string: parses it, finds the Router for its host through Dns and
 * routes it, reporting failures through the callback. A no-op callback stands in when none is
 * given, so the later steps never check for null.
 */
package com.taobao.pandora.lego;

import android.content.Context;
import android.net.Uri;

/**
 * uri代理，用来通过uri跳转到具体界面。
 * 方便在流（如WebView）中使用统一的方式跳转到微页面。
 */
public class UriProxy {

    /**
     * 打开某个链接
     */
    public static void open(Context context, String uriString) {
        openWithCallback(context, uriString, null);
    }

    /**
     * 打开某个链接
     *
     * @param callback  路由回调 可能为null
     */
    public static void openWithCallback(Context context, String uriString, Router.Callback callback) {
        if (callback == null) {
            callback = new Router.Callback() {
                @Override
                public void onMatched(Context context, Uri uri) {
                }

                @Override
                public void onIntercepted(Context context, Uri uri) {
                }

                @Override
                public void onError(Context context, Uri uri, int type) {
                }
            };
        }
        Uri uri = Uri.parse(uriString);
        if (uri == null || uri.getHost() == null) {
            // Type 1: the string yields no host.
            callback.onError(context, uri, 1);
            return;
        }
        Router router = Dns.getRouter(uri.getHost());
        if (router == null) {
            // Type 3: no router is registered for this host; route itself reports type 4 for an
            // unmatched path.
            callback.onError(context, uri, 3);
        } else {
            router.route(context, uri, callback);
        }
    }
}
