/*
 * Render for "/album" on the paimai host that launches VenueAlbumActivity with the albumId query
 * parameter as a long.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import com.taobao.auction.ui.activity.VenueAlbumActivity;

import taobao.auction.base.router.Router;
import taobao.auction.base.util.StringUtil;

final class VenueAlbumRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        String temp = uri.getQueryParameter("albumId");
        // Stays -1 when the parameter is missing, empty or fails to parse, because the exception
        // is ignored.
        long albumId = -1;
        if (!StringUtil.isEmpty(temp)){
            try {
                albumId = Long.parseLong(temp);
            } catch (Exception e){

            }
        }
        VenueAlbumActivity.launch(context, albumId);
    }
}
