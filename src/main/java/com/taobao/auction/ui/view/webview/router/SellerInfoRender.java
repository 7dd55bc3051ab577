/*
 * Router render that opens SellerInfoActivity's default intent for the sellerId query parameter,
 * with null as the third argument; a missing sellerId arrives as null.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.SellerInfoActivity;

import taobao.auction.base.router.Router;

final class SellerInfoRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = SellerInfoActivity.createDefaultIntent(context, uri.getQueryParameter("sellerId"), null);
        context.startActivity(intent);
    }
}
