/*
 * Web tab shown as a swipe-to-refresh page that reuses the goods tab layout. Its URL comes from
 * TreasureTabUrlSwitch through FilterManager.buildUrl and is set in the constructor. onCreateView
 * wires scan and search buttons that log the click and open their targets through UriProxy, and it
 * pads the top by 25dp when the status bar is translucent.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.qr.R;
import com.taobao.auction.model.gemini.TreasureTabUrlSwitch;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.util.DensityUtil;
import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

/**
 * 找宝Tab容器
 */
public class TreasureFragment extends SwipeRefreshWebFragment {

    @Override
    protected int getLayoutResId() {
        // Uses the goods tab's layout, which has the qr_btn and search_btn views looked up in
        // onCreateView.
        return R.layout.main_goods_fragment_layout;
    }
    public TreasureFragment(){
        // Set in the constructor, so the URL switch is read once for each instance; GoodsFragment
        // reads its switch in onCreate instead.
        setUrl(FilterManager.buildUrl(TreasureTabUrlSwitch.getTreasureTabUrl()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        root.findViewById(R.id.qr_btn).setOnClickListener(new ScanButtonListener(this));

        root.findViewById(R.id.search_btn).setOnClickListener(new SearchButtonListener(this));
        if (AppEnv.translucentStatusBar) {
            // The same 25dp top offset as the goods tab; setPadding also sets left, right and
            // bottom to 0.
            root.setPadding(0, DensityUtil.dipToPixels(25.0F), 0, 0);
        }

        return root;
    }

    private static class ScanButtonListener implements View.OnClickListener{

        final TreasureFragment outerFragment;

        ScanButtonListener(TreasureFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            PMAnalytics.trackButtonClick("扫一扫");
            UriProxy.open(this.outerFragment.getActivity(), "auction://com.taobao.qr/qr");
        }
    }

    private static class SearchButtonListener implements View.OnClickListener{

        final TreasureFragment outerFragment;

        SearchButtonListener(TreasureFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            PMAnalytics.trackButtonClick("搜索");
            UriProxy.open(this.outerFragment.getActivity(), UrlUtil.toHttpUrl("/paimai/v3/search-panel.html"));
        }
    }
}
