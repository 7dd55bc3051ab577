/*
 * Opens the V2 detail page in DetailActivity, unless RouterConfigManager.liveConfig shows that the
 * deposit flow was started from the live room; in that case it launches NewLive4TwoActivity for
 * the stored album instead.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.auction.ui.activity.NewLive4TwoActivity;
import com.taobao.auction.ui.activity.webpages.DetailActivity;

import taobao.auction.base.router.Router;
import taobao.auction.base.util.LogUtil;

final class DetailV2Render implements Router.Render{
    @Override
    public void render(Context context, Uri uri, Router.Callback callback){
        if(RouterConfigManager.liveConfig.depositFromLive){
            LogUtil.d("deposit", "deposit from live, go to Live:"+RouterConfigManager.liveConfig.albumId);
            // Cleared before launching, so only the first detail page after a deposit started from
            // the live room is redirected.
            RouterConfigManager.liveConfig.depositFromLive = false;
            NewLive4TwoActivity.launch(context,RouterConfigManager.liveConfig.albumId );
        }else{
            Intent intent = new Intent();
            intent.setClass(context, DetailActivity.class);
            intent.putExtra("url", uri.toString());
            context.startActivity(intent);
        }

    }
}
