/*
 * Stand-in for the UT analytics SDK (not part of the app): holds the app key; the stand-in uploads
 * nothing, so nothing is signed.
 */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }
}
