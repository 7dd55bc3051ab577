/*
 * Directory render that UriHandler attaches with addDirRender for "/paimai/"; it opens the URI
 * unchanged in SwipeRefreshWebViewActivity under the "url" extra.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;

import taobao.auction.base.router.Router;

final class SwipeWebDirRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = new Intent();
        intent.setClass(context, SwipeRefreshWebViewActivity.class);
        intent.putExtra("url", uri.toString());
        context.startActivity(intent);
    }
}
