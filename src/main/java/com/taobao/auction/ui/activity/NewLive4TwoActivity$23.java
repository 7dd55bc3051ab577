/*
 * Dialog button handler that ends live viewing. It marks the shared live router config inactive
 * and sets the activity's live flag to false, then finishes the activity with a custom exit
 * transition.
 */
package com.taobao.auction.ui.activity;

import android.content.DialogInterface;

import com.taobao.auction.ui.view.webview.router.RouterConfigManager;


class NewLive4TwoActivity$23 implements DialogInterface.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$23(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RouterConfigManager.liveConfig.active = false;
        NewLive4TwoActivity.setLiveActive(activity, false);
        activity.finish();
        activity.overridePendingTransition(2130968603, 2130968615);
    }
}
