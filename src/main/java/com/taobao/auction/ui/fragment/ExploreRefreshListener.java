/*
 * Handles pull-to-refresh on the explore grid in two steps. onRefresh fetches the categories and
 * stores the result in a field. onRefreshComplete then reads that field and either replaces the
 * adapter's categories or, when the fetch failed and the grid is empty, shows an error view whose
 * tap starts another refresh. Because the field carries the response between the two calls,
 * onRefreshComplete must follow onRefresh.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.model.explore.ExploreCategoryList;
import com.taobao.auction.model.explore.ExploreCategoryManager;
import com.taobao.auction.ui.view.refresh.XRefreshableView;

import java.util.Arrays;

import taobao.auction.base.network.HttpResponse;

class ExploreRefreshListener implements XRefreshableView.RefreshListener {

  final ExploreFragment fragment;

  ExploreRefreshListener(ExploreFragment exploreFragment) {
    this.fragment = exploreFragment;
  }

  /**
   * Written by onRefresh and read by onRefreshComplete.
   */
  HttpResponse<ExploreCategoryList> response;

  @Override public void onRefresh(XRefreshableView refreshableView) {
    response = ExploreCategoryManager.getInstance().fetchCategories();
  }

  @Override
  public void onRefreshComplete(XRefreshableView refreshableView) {
    if (response.a) {
      if (response.d != null && response.d.result != null) {
        fragment.adapter.replaceCategories(Arrays.asList(response.d.result));
      }
    } else {
      // If a refresh fails while items are already shown, those items stay and no error appears.
      // If the grid is empty, error view type 1 appears with a retry listener.
      if (fragment.adapter.getItemCount() == 0) {
        fragment.showErrorWithListener(1, fragment.searchClickListener);
      }
    }
  }
}
