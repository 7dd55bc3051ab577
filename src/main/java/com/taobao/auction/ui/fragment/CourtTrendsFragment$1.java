/*
 * Refresh listener for the trends list. On pull-to-refresh it fetches the first page by calling
 * the shared task's fetchTrends directly, not by executing it. It keeps the response and applies
 * it once the refresh completes.
 */
package com.taobao.auction.ui.fragment;

import com.taobao.auction.model.courtTrends.CourtTrendsData;
import com.taobao.auction.ui.view.refresh.XRefreshableView;

import taobao.auction.base.network.HttpResponse;

class CourtTrendsFragment$1 implements XRefreshableView.RefreshListener {
    HttpResponse<CourtTrendsData> lastResponse;
    final CourtTrendsFragment fragment;
    CourtTrendsFragment$Task4Trends task;

    CourtTrendsFragment$1(CourtTrendsFragment fragment) {
        this.fragment = fragment;
        task = new CourtTrendsFragment$Task4Trends(fragment);
    }

    @Override
    public void onRefresh(XRefreshableView xRefreshableView) {
        // Setting loading stops the scroll listener from starting a next-page load while this
        // refresh is pending; handleResult clears it.
        fragment.loading = true;
        lastResponse = task.fetchTrends("");
    }

    @Override
    public void onRefreshComplete(XRefreshableView xRefreshableView) {
        // The cursor is cleared just before handleResult so that it treats the response as a first
        // page and replaces the list rather than appending to it.
        fragment.cursor = "";
        task.handleResult(lastResponse);
    }
}
