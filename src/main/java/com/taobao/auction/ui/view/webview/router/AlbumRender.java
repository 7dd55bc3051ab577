/*
 * Router render that opens AlbumActivity with the full URI string as the "url" extra and the
 * albumId query parameter as the "album_id" extra.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.webpages.AlbumActivity;

import taobao.auction.base.router.Router;

final class AlbumRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumActivity.class);
        intent.putExtra("url", uri.toString());
        // getQueryParameter gives null when albumId is absent, so this extra can be null.
        intent.putExtra("album_id", uri.getQueryParameter("albumId"));
        context.startActivity(intent);
    }
}
