/*
 * Web tab for the judicial home page; its path goes through FilterManager.buildUrl and the result
 * is set as the URL in the constructor.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;

/**
 * 司法主页
 */
public class JudiciaryFragment extends SwipeRefreshWebFragment {
    public JudiciaryFragment(){
        setUrl(FilterManager.buildUrl("/paimai/v2/judicial/judicial.html"));
    }
}
