package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.PMAnalytics;

class GoodsFragment$1 implements View.OnClickListener{
    final GoodsFragment outerFragment;

    GoodsFragment$1(GoodsFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Scan button: logs the click, then opens the QR screen by its app uri. TreasureFragment's
     * scan button does the same.
     */
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("扫一扫");
        UriProxy.open(this.outerFragment.getActivity(), "auction://com.taobao.qr/qr");
    }
}
