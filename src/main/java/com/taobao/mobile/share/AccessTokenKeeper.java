/*
 * Stores only the token string of an access token under one key of a private preferences file, and
 * builds a token object from that string when it is read back.
 */
package com.taobao.mobile.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app's private preferences, so later shares send it again.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * A null token leaves the stored one as it is.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after this already sees the new token.
        getPreferences(context).edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    /**
     * Null while no token was written.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Bundle values = new Bundle();
        values.putString(KEY_ACCESS_TOKEN, getPreferences(context).getString(KEY_ACCESS_TOKEN, null));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE lets only this app read the file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
