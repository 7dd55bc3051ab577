/*
 * Initializes the security SDK's SecurityGuardManager with the given context, through its
 * initializer, in one static call.
 */
package com.taobao.auction.util;

import android.content.ContextWrapper;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class WirelessGuardManager {

    public static void initialize2(ContextWrapper contextWrapper) {
        SecurityGuardManager.getInitializer().initialize(contextWrapper);
    }
}
