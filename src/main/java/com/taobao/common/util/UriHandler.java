/*
 * Opens app URIs through UriProxy and registers web-page routes for a set of hosts before each
 * open. openUri first registers a Router, through Dns.getOrRegister, for each host from the
 * "host_white" switch and for each host in a fixed default list. Each of those routers opens
 * SwipeRefreshWebViewActivity with the encoded URI as swipeUrl. The URI is then opened with a
 * wrapping callback that passes every event on to the caller's optional callback; on error it
 * first redirects to QrHistorySafeActivity with the original url. openLogin goes through openUri,
 * while openImageBrowser calls UriProxy.open directly.
 */
package com.taobao.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.gemini.Variable;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;
import com.taobao.pandora.lego.UriProxy;

import java.util.List;

import taobao.auction.base.util.L;

public class UriHandler {

    /**
     * Scheme prefix of every in-app URL built here, including the error redirect and web-view
     * targets.
     */
    private static String scheme = "auction";

    public static void openUri(final Context context, final String url, final Router.Callback callback) {
    	L.e("URI-WHITE", url);
        // Reads and registers the web hosts again on every open, before the URI is dispatched.
        initHostWhiteList();
        UriProxy.openWithCallback(context, url,new Router.Callback() {
            @Override
            public void onIntercepted(Context context, Uri uri) {
                // The caller's callback is optional, so each event is passed on only when it is
                // non-null.
                if (callback != null) {
                    callback.onIntercepted(context,uri);
                }
            }

            @Override
            public void onMatched(Context context, Uri uri) {
                if (callback != null) {
                    callback.onMatched(context,uri);
                }
            }

            @Override
            public void onError(Context context, Uri uri,int erroCode) {
                // Code 1 redirects with type=0; code 3 and every other code build the same type=1
                // redirect. The url string passed in, not the callback's uri, is encoded into the
                // redirect.
                if(erroCode == 1){
                    String redirectUrl = scheme+"://com.taobao.auction/ui/activity/QrHistorySafeActivity?type=0&url="+ Uri.encode(url);
                    UriProxy.open(context, redirectUrl);
                }else if(erroCode == 3){
                    String redirectUrl = scheme+"://com.taobao.auction/ui/activity/QrHistorySafeActivity?type=1&url="+ Uri.encode(url);
                    UriProxy.open(context, redirectUrl);
                }else {
                    String redirectUrl = scheme+"://com.taobao.auction/ui/activity/QrHistorySafeActivity?type=1&url="+ Uri.encode(url);
                    UriProxy.open(context, redirectUrl);
                }

                // The redirect is opened before the caller hears of the error.
                if (callback != null) {
                    callback.onError(context,uri,erroCode);
                }
            }
        });
    }

    /**
     * Overload with no callback; errors still redirect to QrHistorySafeActivity.
     */
    public static void openUri(final Context context, final String url) {
        openUri(context, url, null);
    }

    /**
     * 注册白名单域名，使其在WebView页中打开
     */
    private static void initHostWhiteList() {
        // The switch value is a semicolon-separated host list, empty by default; "hostA;;hostB"
        // yields two hosts because empty pieces are skipped.
        String hostWhiteList = Variable.defineSwitch("host_white", "").getValue();
        if (!TextUtils.isEmpty(hostWhiteList)) {
            for (String host : hostWhiteList.split(";")) {
                if (!TextUtils.isEmpty(host)) {
                    // A new Router is built for each host on every call, and Dns.getOrRegister
                    // decides what is kept.
                    Router webRouter = new Router(new Router.Render() {
                        @Override
                        public void render(Context context, Uri uri, Router.Callback callback) {
                            UriProxy.open(context, scheme+"://com.taobao.auction/ui/activity/common/SwipeRefreshWebViewActivity?swipeUrl=" + Uri.encode(uri.toString()));
                        }
                    });
                    Dns.getOrRegister(host, webRouter);
                }
            }
        }

        // 加入默认的白名单域名
        String[] defaultHosts = new String[]{
                "gateway.daily.auction-shop.example",
                "gateway.auction-shop.example",
                "short.auction-shop.example",
                "premcgw.alipay.com",
                "mclient.alipay.com",
                "dock.m.auction-shop.example",
        };
        for (String host : defaultHosts) {
            Router webRouter = new Router(new Router.Render() {
                @Override
                public void render(Context context, Uri uri, Router.Callback callback) {
                    UriProxy.open(context, scheme+"://com.taobao.auction/ui/activity/common/SwipeRefreshWebViewActivity?swipeUrl=" + Uri.encode(uri.toString()));
                }
            });
            Dns.getOrRegister(host, webRouter);
        }
    }

    /**
     * Uses openUri, so the login page goes through the same routing and error redirect.
     */
    public static void openLogin(Context context) {
        String url = "http://login.m.auction-shop.example/login.htm";
        openUri(context, url, null);
    }

    public static void openImageBrowser(Context context, List<String> urls, int position, boolean isFromPrevive) {
        // The URL list is serialized to JSON and encoded as a single query value; isFromPrevive is
        // sent as isFullScreen.
        String realUrl = scheme+"://com.taobao.common/ImageBrowserActivity?images=" + Uri.encode(JSON.toJSONString(urls)) + "&position=" + position + "&isFullScreen="+isFromPrevive;
        Uri uri = Uri.parse(realUrl);
        UriProxy.open(context, uri.toString());
    }
}
