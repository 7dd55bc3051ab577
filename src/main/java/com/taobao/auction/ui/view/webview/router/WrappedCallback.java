/*
 * Callback that UriHandler wraps around the caller's callback. Forward and finish events pass
 * straight through when a caller callback exists. Any error first opens QrHistorySafeActivity with
 * the original URL string.
 */
package com.taobao.auction.ui.view.webview.router;

import android.content.Context;
import android.net.Uri;

import com.taobao.auction.ui.activity.QrHistorySafeActivity;

import taobao.auction.base.router.Router;

final class WrappedCallback extends Router.Callback {
    /**
     * May be null; each method checks it before delegating.
     */
    final Router.Callback callback;
    /**
     * The string passed to openUriWithCallback; the error page gets this string, not the Uri given
     * to onError.
     */
    final String url;

    WrappedCallback(Router.Callback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onForward(Context context, Uri uri) {
        if (callback != null) {
            callback.onForward(context, uri);
        }
    }

    @Override
    public void onFinished(Context context, Uri uri) {
        if (callback != null) {
            callback.onFinished(context, uri);
        }
    }

    @Override
    public void onError(Context context, Uri uri, int errorCode) {
        // Code 1 opens the page with 0; code 3 and every other code open it with 1.
        if (errorCode == 1) {
            QrHistorySafeActivity.start(context, url, 0);
        } else if (errorCode == 3) {
            QrHistorySafeActivity.start(context, url, 1);
        }else{
            QrHistorySafeActivity.start(context, url, 1);
        }
        if (callback != null) {
            callback.onError(context, uri, errorCode);
        }
    }
}
