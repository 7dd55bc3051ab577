/*
 * Hosts the goods tab as a swipe-to-refresh web page. Its URL comes from GoodsTabUrlSwitch, is
 * converted with UrlUtil.toHttpUrl, and is set in onCreate. onCreateView adds a scan button and a
 * search button on top of the base view; each one logs the click with PMAnalytics and then opens
 * its target through UriProxy.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.qr.R;
import com.taobao.auction.model.gemini.GoodsTabUrlSwitch;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.common.util.DensityUtil;
import com.taobao.pandora.lego.UriProxy;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.UrlUtil;

/**
 * 货品tab容器
 */
public class GoodsFragment extends SwipeRefreshWebFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.main_goods_fragment_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        root.findViewById(R.id.qr_btn).setOnClickListener(new ScanButtonListener(this));

        root.findViewById(R.id.search_btn).setOnClickListener(new SearchButtonListener(this));
        if (AppEnv.translucentStatusBar) {
            // A 25dp top padding, converted to pixels for the screen density, keeps content below
            // the translucent status bar; left, right and bottom are set to 0, which replaces any
            // padding from the layout.
            root.setPadding(0, DensityUtil.dipToPixels(25.0F), 0, 0);
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView in the fragment lifecycle, so the URL is already set
        // when the base builds the view.
        setUrl(UrlUtil.toHttpUrl(GoodsTabUrlSwitch.getGoodsTabUrl()));
    }

    private static class ScanButtonListener implements View.OnClickListener{
        final GoodsFragment outerFragment;

        ScanButtonListener(GoodsFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            PMAnalytics.trackButtonClick("扫一扫");
            // Opens an app route to the scanner, not a web page.
            UriProxy.open(this.outerFragment.getActivity(), "auction://com.taobao.qr/qr");
        }
    }

    private static class SearchButtonListener implements View.OnClickListener {
        final GoodsFragment outerFragment;

        SearchButtonListener(GoodsFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            PMAnalytics.trackButtonClick("搜索");
            // The search panel path is converted to a full http URL before it is opened.
            UriProxy.open(this.outerFragment.getActivity(), UrlUtil.toHttpUrl("/paimai/v3/search-panel.html"));
        }
    }
}
