/*
 * Router render that opens AgreementActivity for a matched URI, passing the whole URI string as
 * the "url" extra; the callback argument is not used.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.webpages.payment.AgreementActivity;

import taobao.auction.base.router.Router;

final class AgreementRender implements Router.Render{
    @Override
    public void render(Context context, Uri uri, Router.Callback callback){
        Intent intent = new Intent();
        intent.setClass(context, AgreementActivity.class);
        intent.putExtra("url", uri.toString());
        context.startActivity(intent);
    }
}
