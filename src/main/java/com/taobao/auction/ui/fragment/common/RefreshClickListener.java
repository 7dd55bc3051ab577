/*
 * Click handler that reloads a SwipeRefreshWebFragment's web view through its refresh() method.
 */
package com.taobao.auction.ui.fragment.common;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final SwipeRefreshWebFragment fragment;

    RefreshClickListener(SwipeRefreshWebFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.refresh();
    }
}
