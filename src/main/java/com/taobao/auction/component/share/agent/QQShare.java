/*
 * Shares a ShareSource to QQ through the Tencent SDK. The constructor creates the SDK instance,
 * and share builds a parameter Bundle from the source and passes it to shareToQQ with the caller's
 * listener. The host activity must forward its onActivityResult calls here so the SDK receives the
 * result.
 */
package com.taobao.auction.component.share.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import anet.channel.strategy.StrategyCenter;

import com.taobao.auction.component.share.ShareSource;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;


public class QQShare {

    Tencent tencent;
    ShareSource shareSource;

    public QQShare(Context context, ShareSource shareSource) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        this.shareSource = shareSource;
    }

    public void prepare(){
    }

    public void share(Activity activity, IUiListener iUiListener){
        // Always asks the source for the URL of share type 2.
        tencent.shareToQQ(activity, buildShareBundle(activity, 2), iUiListener);
    }

    private Bundle buildShareBundle(Activity activity, int shareType) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", shareSource.getShareUrl(shareType));
        bundle.putString("title", shareSource.getTitle());
        // A non-null image URL is normalized by StrategyCenter before use; a null one is stored as
        // null under imageUrl.
        if (shareSource.getBitmapUrl() != null) {
            bundle.putString("imageUrl", StrategyCenter.getInstance().getFormalizeUrl(shareSource.getBitmapUrl()));
        } else {
            bundle.putString("imageUrl", shareSource.getBitmapUrl());
        }
        bundle.putString("summary", shareSource.getSubject());
        bundle.putString("appName", activity.getString(R.string.share_default_title));
        bundle.putString("site", activity.getString(R.string.share_default_title)+"YOUR_QQ_APP_ID");
        return bundle;
    }


    public void onActivityResult(int requestCode, int resultCode , Intent data){
        tencent.onActivityResult(requestCode, resultCode, data);
    }

}
