/*
 * Turns a URL into an Intent and starts it. handleUrl asks createIntent for an Intent, which is
 * always null in this base class, so subclasses decide which URLs they accept. It launches and
 * returns true only when a non-null Intent comes back.
 */
package com.taobao.auction.ui.view.webview.urlfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.service.WVWebViewClientFilter;

/**
 * 过滤url handler
 */
public abstract class AuctionUrlFilter extends WVWebViewClientFilter {

    /**
     * 处理一个url，并返回是否成功处理
     *
     * @return 返回是否成功处理
     */
    public boolean handleUrl(Context context, String url) {
        boolean result = false;
        Intent intent = createIntent(context, url);
        if (intent != null) {
            result = true;
            launchIntent(context, intent);
        }

        return result;
    }

    /**
     * 创建一个Intent，如果不能处理这个Intent返回null
     */
    public Intent createIntent(Context context, String url) {
        return null;
    }

    /**
     * 启动对应的Intent
     */
    public void launchIntent(Context context, Intent intent) {

        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags the Intent already carried.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
