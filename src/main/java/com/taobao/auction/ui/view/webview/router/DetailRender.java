/*
 * Opens DetailActivity for old detail-page URIs after rewriting "/paimai/detail/detail.html" in
 * the URI string to the detailV2.html path, leaving the query unchanged.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.webpages.DetailActivity;

import taobao.auction.base.router.Router;

final class DetailRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = new Intent();
        // A URI string without that path is passed on as it is.
        String url = uri.toString().replace("/paimai/detail/detail.html", "/paimai/detail/detailV2.html");
        intent.setClass(context, DetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
