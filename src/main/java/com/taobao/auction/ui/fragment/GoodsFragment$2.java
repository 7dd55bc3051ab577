package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

class GoodsFragment$2 implements View.OnClickListener {
    final GoodsFragment outerFragment;

    GoodsFragment$2(GoodsFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Search button: logs the click, then opens the search panel, with its relative path passed
     * through toHttpUrl. TreasureFragment's search button matches it.
     */
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("搜索");
        UriProxy.open(this.outerFragment.getActivity(), UrlUtil.toHttpUrl("/paimai/v3/search-panel.html"));
    }
}
