/*
 * Filter attached to "/paimai/" that replaces each matched URI with the result of
 * UrlUtil.rewriteUrl on its string form.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import taobao.auction.base.router.Router;
import taobao.auction.base.util.UrlUtil;

final class PaimaiPathFilter implements Router.Filter {
    @Override
    public Uri apply(Context context, Uri uri) {
        return Uri.parse(UrlUtil.rewriteUrl(uri.toString()));
    }
}
