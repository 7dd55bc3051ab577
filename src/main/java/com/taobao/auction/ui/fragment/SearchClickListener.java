/*
 * Click handler for the explore error view. It starts a pull-to-refresh, which makes
 * ExploreRefreshListener fetch the categories again.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

  final ExploreFragment fragment;

  SearchClickListener(ExploreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.refreshView.startRefresh();
  }
}
