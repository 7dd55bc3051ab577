/*
 * Router render that opens SellerInfoActivity in its "COURT" mode for the courtId query parameter,
 * titled with the court_analysis string resource; a missing courtId is passed on as null.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.SellerInfoActivity;

import taobao.auction.base.router.Router;

final class CourtRender implements Router.Render {
    @Override
    public void render(Context context, Uri uri, Router.Callback callback) {
        String courtId = uri.getQueryParameter("courtId");
        Intent intent = SellerInfoActivity.createIntent(context, courtId, "COURT", R.string.court_analysis);
        context.startActivity(intent);
    }
}
