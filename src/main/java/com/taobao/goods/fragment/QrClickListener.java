/*
 * Handles taps on the goods page's QR button. It records the tap for analytics, then opens the QR
 * scan page through an internal URI, using the fragment's activity.
 */
package com.taobao.goods.fragment;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.PMAnalytics;

class QrClickListener implements View.OnClickListener {
    final GoodsFragment fragment;

    QrClickListener(GoodsFragment goodsFragment) {
        this.fragment = goodsFragment;
    }

    @Override
    public void onClick(View v) {
        PMAnalytics.trackButtonClick("扫一扫");
        UriProxy.open(fragment.getActivity(), "auction://com.taobao.qr/qr");
    }
}
