/*
 * Stand-in for the Weibo SDK's sign-in handler (outside code and service, not on Maven Central).
 * Sign-in is not rebuilt: with the Weibo app installed, authorizeClientSso asks it for a result
 * and authorizeCallBack answers the listener from that result (OK: onComplete with its values,
 * else onCancel); the web sign-in page is not available here, so authorizeWeb, and a client
 * sign-in without the app, answer onWeiboException.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_SSO = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener pendingListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        if (WeiboShareSDK.createWeiboAPI(activity, authInfo.getAppKey()).isWeiboAppInstalled()) {
            pendingListener = listener;
            Intent intent = new Intent("com.sina.weibo.remotessoservice").setPackage(WeiboShareSDK.WEIBO_PACKAGE)
                    .putExtra("appKey", authInfo.getAppKey());
            activity.startActivityForResult(intent, REQUEST_SSO);
        } else {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
        }
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("web sign-in is not available"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SSO || pendingListener == null) {
            return;
        }
        WeiboAuthListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
        } else {
            listener.onCancel();
        }
    }
}
