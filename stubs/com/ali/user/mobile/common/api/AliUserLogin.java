/*
 * Stand-in for the login SDK's UI settings holder (outside code): keeps the appearance extension
 * that the app installs, which the login page reads.
 */
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
