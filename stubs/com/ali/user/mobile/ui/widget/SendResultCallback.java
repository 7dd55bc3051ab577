/*
 * Stand-in for the login SDK's SMS send callback (outside code): told whether a code went out.
 */
package com.ali.user.mobile.ui.widget;

public interface SendResultCallback {
    void onResult(boolean sent);
}
