/*
 * Stand-in for the Weibo SDK's app authorization settings (outside code, not on Maven Central):
 * only the app key is used here; no sign-in server reads the redirect URL or the scopes.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
