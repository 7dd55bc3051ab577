/*
 * Render for "/live_list" on the paimai host that opens VenueActivity, ignoring the URI's
 * parameters and the callback.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.VenueActivity;

import taobao.auction.base.router.Router;

final class VenueRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = new Intent(context, VenueActivity.class);
        context.startActivity(intent);
    }
}
