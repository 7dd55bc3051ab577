/*
 * Web page fragment for a fixed home path with a from=paimai_app query, built with
 * FilterManager.buildUrl and set in the constructor.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

public class TreasureHuntFragment extends SwipeRefreshWebFragment{
    public TreasureHuntFragment(){
        setUrl(FilterManager.buildUrl("/paimai/v2/home/pmp.html?from=paimai_app"));
    }

}
