/*
 * Fetches the explore categories on a background thread and then, back on the UI thread, swaps
 * them into the explore fragment's grid adapter. ExploreFragment.onCreateView starts it once,
 * after the adapter has been filled from the manager's cache, so a fresh list replaces the cached
 * entries. A failed or empty response leaves the grid unchanged.
 */
package com.taobao.auction.ui.fragment;

import android.os.AsyncTask;

import com.taobao.auction.model.explore.ExploreCategoryList;
import com.taobao.auction.model.explore.ExploreCategoryManager;

import java.util.Arrays;

import taobao.auction.base.network.HttpResponse;

class ExploreCategoryTask extends AsyncTask<Void, Void, HttpResponse<ExploreCategoryList>> {

  final ExploreFragment fragment;

  ExploreCategoryTask(ExploreFragment exploreFragment) {
    this.fragment = exploreFragment;
  }

  @Override protected HttpResponse<ExploreCategoryList> doInBackground(Void... params) {
    HttpResponse<ExploreCategoryList> response =
        ExploreCategoryManager.getInstance().fetchCategories();
    return response;
  }

  @Override
  protected void onPostExecute(HttpResponse<ExploreCategoryList> response) {
    super.onPostExecute(response);
    // When response.a is false nothing changes and the cached categories stay on screen.
    if (!response.a) {
      return;
    }
    // A missing d or result array also leaves the grid as it was.
    if (response.d == null || response.d.result == null) {
      return;
    }

    fragment.adapter.replaceCategories(Arrays.asList(response.d.result));
  }
}
