/*
 * Default render for the paimai host. It takes the target URL from the webpage query parameter and
 * routes it again through UriProxy with the same callback, or shows a short toast when that
 * parameter is empty.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import taobao.auction.base.router.Router;
import taobao.auction.base.router.UriProxy;

final class WebpageRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        String url = uri.getQueryParameter("webpage");
        if (!TextUtils.isEmpty(url)) {
            UriProxy.handleUrl(context, url, callback);
        } else {
            Toast.makeText(context, "无效地址", Toast.LENGTH_SHORT).show();
        }
    }
}
