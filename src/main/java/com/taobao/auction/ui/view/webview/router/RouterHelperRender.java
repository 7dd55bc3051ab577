/*
 * Default render of the entrance router; it hands each unmatched URI and its callback to
 * RouterHelper.open.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import taobao.auction.base.router.Router;
import taobao.auction.base.router.RouterHelper;

final class RouterHelperRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        RouterHelper.open(context, uri, callback);
    }
}
