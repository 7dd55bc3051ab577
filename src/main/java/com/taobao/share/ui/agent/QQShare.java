/*
 * Builds a QQ share request from a ShareSource and hands it to the Tencent SDK. The constructor
 * creates the Tencent instance once. shareToQQ collects the link, title, image, summary and app
 * name into a Bundle and sends it with the caller's listener. The hosting activity must forward
 * its results through handleActivityResult so the SDK receives them.
 */
package com.taobao.share.ui.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import anet.channel.strategy.StrategyCenter;

import com.taobao.mobile.share.R;
import com.taobao.share.ui.ShareSource;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShare {

  Tencent tencent;
  ShareSource shareSource;

  public QQShare(Context context, ShareSource source) {
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    shareSource = source;
  }

  public void release() {

  }

  public void shareToQQ(Activity activity, IUiListener listener) {
    Bundle params = buildShareParams(activity,2);
    tencent.shareToQQ(activity, params, listener);
  }

  private Bundle buildShareParams(Activity activity,int shareType) {
    Bundle params = new Bundle();
    // targetUrl是分享链接，点击后会跳转到这里
    params.putString("targetUrl", shareSource.getShareUrl(shareType));
    params.putString("title", shareSource.getShareTitle());
    // The image URL goes through StrategyCenter's formalize step only when the source has one, so
    // a null URL never reaches that call.
    if (shareSource.getShareImageUrl() != null) {
      params.putString("imageUrl", StrategyCenter.getInstance().getFormalizeUrl(shareSource.getShareImageUrl()));
    } else {
      params.putString("imageUrl", shareSource.getShareImageUrl());
    }
    params.putString("summary", shareSource.getShareSubject());
    params.putString("appName", activity.getString(R.string.app_name));
    params.putString("site", activity.getString(R.string.app_name) + "YOUR_QQ_APP_ID");
    return params;
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    tencent.onActivityResult(requestCode, resultCode, data);
  }
}
