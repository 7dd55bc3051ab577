/*
 * Stand-in for the Weibo SDK (outside code, not on Maven Central). Weibo is another program on the
 * phone: the stand-in asks the package manager whether it is installed (on this machine it is not,
 * unless a test installs the package) and hands a share request to it as an intent carrying the
 * message's text, title, description and link. Without the app, the SDK shares through the Weibo
 * web site after a web sign-in, which is not available here: the listener hears a WeiboException.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean isWeiboAppInstalled() {
                return getWeiboAppSupportAPI() > 0;
            }

            /**
             * The installed app's version code stands for the API level it supports; 0 without it.
             */
            @Override
            public int getWeiboAppSupportAPI() {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return Math.max(1, info.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean registerApp() {
                registered = appKey != null && appKey.length() > 0;
                return registered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!registered || !isWeiboAppInstalled() || request.multiMessage == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey)
                        .putExtra("transaction", request.transaction);
                if (request.multiMessage.textObject != null) {
                    intent.putExtra("text", request.multiMessage.textObject.text);
                }
                if (request.multiMessage.mediaObject != null) {
                    intent.putExtra("title", request.multiMessage.mediaObject.title)
                            .putExtra("description", request.multiMessage.mediaObject.description)
                            .putExtra("actionUrl", request.multiMessage.mediaObject.actionUrl);
                }
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                                       AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (isWeiboAppInstalled()) {
                    return sendRequest(activity, request);
                }
                listener.onWeiboException(new WeiboException("web share is not available"));
                return false;
            }
        };
    }
}
