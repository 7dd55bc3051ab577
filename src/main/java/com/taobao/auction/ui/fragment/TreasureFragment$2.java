package com.taobao.auction.ui.fragment;

import android.view.View;

import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

class TreasureFragment$2 implements View.OnClickListener{

    final TreasureFragment outerFragment;

    TreasureFragment$2(TreasureFragment fragment) {
        this.outerFragment = fragment;
    }

    /**
     * Search button: logs the click, then opens the search panel, with its relative path passed
     * through toHttpUrl. This matches GoodsFragment's handler.
     */
    public void onClick(View view) {
        PMAnalytics.trackButtonClick("搜索");
        UriProxy.open(this.outerFragment.getActivity(), UrlUtil.toHttpUrl("/paimai/v3/search-panel.html"));
    }
}
