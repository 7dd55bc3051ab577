/*
 * Lets the refresh header pull only while the fragment's web view exists and its canPullUp()
 * returns false.
 */
package com.taobao.auction.ui.fragment.common;

import com.taobao.common.ui.view.refresh.XTopHandler;

class CanPullTake implements XTopHandler.TopTake {
    final SwipeRefreshWebFragment fragment;

    CanPullTake(SwipeRefreshWebFragment fragment) {
        this.fragment = fragment;
    }

    public boolean canPull() {
        return fragment.mWebView != null && !fragment.mWebView.canPullUp();
    }
}
