/*
 * Default render of the payment-gateway router in UriHandler: every URI on those hosts opens
 * AlipayActivity with its full string as the "url" extra.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.webpages.payment.AlipayActivity;

import taobao.auction.base.router.Router;

final class AlipayRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = new Intent();
        intent.setClass(context, AlipayActivity.class);
        intent.putExtra("url", uri.toString());
        context.startActivity(intent);
    }
}
