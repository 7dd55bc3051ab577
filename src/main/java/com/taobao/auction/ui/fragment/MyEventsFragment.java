/*
 * Web page of the user's auction sessions, with its URL built by FilterManager.buildUrl and set in
 * the constructor.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

/**
 * 我参与的场次
 */
public class MyEventsFragment extends SwipeRefreshWebFragment {
    public MyEventsFragment(){
        setUrl(FilterManager.buildUrl("/paimai/v2/auction/auctionHome.html"));
    }
}
