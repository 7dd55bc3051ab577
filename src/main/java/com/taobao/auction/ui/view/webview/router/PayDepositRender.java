/*
 * Opens PayDepositActivity with the full URI. Before that it records in
 * RouterConfigManager.liveConfig whether the request came from the live room, so that
 * DetailV2Render can return there afterwards.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.NewLive4TwoActivity;
import com.taobao.auction.ui.activity.webpages.payment.PayDepositActivity;

import taobao.auction.base.router.Router;
import taobao.auction.base.util.LogUtil;

final class PayDepositRender implements Router.Render{
    @Override
    public void render(Context context, Uri uri, Router.Callback callback){

        if(context instanceof NewLive4TwoActivity){
            RouterConfigManager.liveConfig.depositFromLive = true;
            LogUtil.d("deposit", "deposit request from Live");

        }else{
            // Reset here so that a true left by an earlier live-room deposit does not redirect a
            // detail page opened after this one.
            RouterConfigManager.liveConfig.depositFromLive = false;
            LogUtil.d("deposit", "deposit request from other page");
        }

        Intent intent = new Intent();
        intent.setClass(context, PayDepositActivity.class);
        intent.putExtra("url", uri.toString());
        context.startActivity(intent);
    }
}
