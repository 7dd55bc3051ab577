/*
 * Handles jump2app pages. A URI matching a native pageFilter opens that page. Otherwise the target
 * after "?webpage=" in the appUrl parameter is URL-decoded and routed again through UriProxy.
 * NewMainActivity opens when no target is found.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import com.taobao.auction.ui.activity.NewMainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import taobao.auction.base.router.Router;
import taobao.auction.base.router.UriProxy;

final class Jump2AppRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        if (!UriHandler.handleNativePage(uri, context)) {
            String url = null;
            String appUrl = uri.getQueryParameter("appUrl");
            if(appUrl != null && appUrl.contains("?webpage=")){
                // 9 is the length of "?webpage=", so appUrl "x?webpage=a%2Fb" yields "a%2Fb",
                // which is later decoded to "a/b".
                url = appUrl.substring(appUrl.indexOf("?webpage=") + 9, appUrl.length());
            }
            if (url != null) {
                try {
                    UriProxy.handleUrl(context, URLDecoder.decode(url, "UTF-8"), callback);
                    return;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            NewMainActivity.start(context, 1);
        }
    }
}
