/*
 * Stand-in for the Weibo SDK's access token (outside code, not on Maven Central): read from the
 * "access_token" value of an authorization result.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    /**
     * Null when the values hold no token.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        String token = values != null ? values.getString("access_token") : null;
        // Null without "access_token" here, unlike the Weibo SDK, which returns a token for any
        // non-null values and also reads uid and expiry.
        return token != null ? new Oauth2AccessToken(token) : null;
    }

    public String getToken() {
        return token;
    }
}
