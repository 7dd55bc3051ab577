/*
 * Opens a URI in an off-screen WebView and routes each navigation it attempts back through
 * UriProxy with the same callback. intercept is called first, so the outer route does not also
 * report onMatched.
 */
package com.taobao.pandora.lego;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 借助WebView的路由处理工具
 */
public class RouterHelper {


    /**
     * 在WebView中打开规范内的微页面
     */
    public static void loadInWebView(final Context context, Uri uri, final Router.Callback callback) {
        callback.intercept(context, uri);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UriProxy.openWithCallback(view.getContext(), url, callback);

                // Returning true stops the WebView from loading the URL itself once it has been
                // routed.
                return true;
            }
        });
        webView.loadUrl(uri.toString());
    }

}
