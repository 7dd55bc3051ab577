/*
 * Render for the share portal path. It reads the auction_url query parameter and routes it again
 * through UriProxy with the same callback, or shows a short toast when the parameter is absent.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import com.taobao.auction.qrcode.ToastUtil;

import taobao.auction.base.router.Router;
import taobao.auction.base.router.UriProxy;

final class ShareUrlRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        String url = uri.getQueryParameter("auction_url");
        if (url != null) {
            UriProxy.handleUrl(context, url, callback);
        } else {
            ToastUtil.showShortToast(context, "无效分享地址");
        }

    }
}
