/*
 * Click handler that opens the auction rules web page through openPage, titled with the
 * auction_rule3 string; bound to the rule text.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.auction.R;

class CustomAboutFragment$3 implements View.OnClickListener {
    final CustomAboutFragment fragment;

    CustomAboutFragment$3(CustomAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(R.string.auction_rule3, "http://h5.m.auction.example/paimai/v2/rule/rule.html");
    }
}
