package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.PMAnalytics;

class TreasureFragment$1 implements View.OnClickListener{

    final TreasureFragment outerFragment;

    TreasureFragment$1(TreasureFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Scan button: logs the click, then opens the QR screen by its app uri. This matches
     * GoodsFragment's handler.
     */
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("扫一扫");
        UriProxy.open(this.outerFragment.getActivity(), "auction://com.taobao.qr/qr");
    }
}
