/*
 * Disconnect callback. When the push client drops, it clears the activity's push-connected flag
 * and sets push state 2, the same pair of writes the token-expiry path makes.
 */
package com.taobao.auction.ui.activity;

import com.alibaba.apush.ApushClient;
import com.alibaba.apush.ApushDisConnectCallback;
import com.taobao.auction.util.ShanksLog;


class NewLive4TwoActivity$7 implements ApushDisConnectCallback {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$7(NewLive4TwoActivity newLive4TwoActivity) {
        this.activity = newLive4TwoActivity;
    }

    @Override
    public void a(ApushClient apushClient) {
        NewLive4TwoActivity.setPushConnected(this.activity, false);
        NewLive4TwoActivity.updatePushState(this.activity, 2);
        ShanksLog.logError("apush", "onDisConnect");
    }
}
