/*
 * Click handler that opens the auction home page on its order tab; FilterManager.toUrl converts
 * the relative path, and the result is opened from the host context.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;


class NewLive4TwoActivity$25 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$25(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FilterManager.open(activity.getHostContext(), FilterManager.toUrl("/paimai/v2/auction/auctionHome.html?my_tab=order"));
    }
}
