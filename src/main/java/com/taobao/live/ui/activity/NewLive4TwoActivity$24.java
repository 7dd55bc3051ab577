/*
 * Click handler that opens the order tab of the auction home page. It builds the address by
 * appending a fixed path to the environment's base URL and passes it to UriHandler.
 */
package com.taobao.live.ui.activity;

import android.view.View;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;

class NewLive4TwoActivity$24 implements View.OnClickListener {
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$24(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UriHandler.openUri(this.activity.getActivity(), AppEnv.getBaseUrl() + "/paimai/v2/auction/auctionHome.html?my_tab=order");
        return;
    }
}
