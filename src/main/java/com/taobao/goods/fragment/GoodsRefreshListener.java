/*
 * Links the goods page's pull-to-refresh gesture to its adapter. A pull reloads the data, and once
 * the refresh completes the adapter redraws from what was loaded.
 */
package com.taobao.goods.fragment;

import com.taobao.common.ui.view.refresh.XRefreshableView;

class GoodsRefreshListener implements XRefreshableView.RefreshListener {
    final GoodsFragment fragment;

    GoodsRefreshListener(GoodsFragment goodsFragment) {
        this.fragment = goodsFragment;
    }

    @Override
    public void onRefresh(XRefreshableView xRefreshableView) {
        fragment.adapter.loadData();
    }

    @Override
    public void onRefreshComplete(XRefreshableView xRefreshableView) {
        fragment.adapter.refresh();
    }
}
