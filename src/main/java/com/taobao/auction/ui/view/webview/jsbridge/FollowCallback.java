/*
 * WindVane bridge plugin. A JavaScript call with action "isWindVaneSDK" refreshes the static
 * subscribe fragment's refreshable view when that field is set, and reports the call as handled.
 * Any other action returns false, so the bridge treats it as unhandled.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.auction.ui.fragment.SubscribeFragment;

public class FollowCallback extends WVApiPlugin{
    private static SubscribeFragment subscribeFragment;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("isWindVaneSDK".equals(action)) {
            if (subscribeFragment != null) {
                subscribeFragment.getRefreshableView().refresh();
            }
            return true;
        }

        return false;
    }
}
