/*
 * Handles pull-to-refresh for SwipeRefreshWebFragment. It skips the reload once for the automatic
 * refresh started in onCreateView, then holds the calling thread until the page finishes or three
 * seconds pass.
 */
package com.taobao.auction.ui.fragment.common;

import com.taobao.common.ui.view.refresh.XRefreshableView;

class PullRefreshListener implements XRefreshableView.RefreshListener {
    final SwipeRefreshWebFragment fragment;

    PullRefreshListener(SwipeRefreshWebFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh(XRefreshableView view) {
        if (!fragment.isAutoRefresh) {
            fragment.reload();
        }
        fragment.isAutoRefresh = false;
        fragment.sleep();
    }

    public void onRefreshComplete(XRefreshableView view) {

    }
}
