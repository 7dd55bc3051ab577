/*
 * Loads one page of trends for the fragment's seller and applies it to the list. fetchTrends makes
 * the network call and records the requested cursor on the fragment. handleResult runs in
 * onPostExecute: it replaces the list when the cursor is empty, otherwise appends, then stores the
 * next cursor and clears loading. The refresh listener calls both halves directly instead of
 * executing the task.
 */
package com.taobao.auction.ui.fragment;

import android.os.AsyncTask;

import com.taobao.auction.model.courtTrends.CourtTrendsData;
import com.taobao.auction.model.courtTrends.CourtTrendsManager;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

class CourtTrendsFragment$Task4Trends extends AsyncTask<String, Void, HttpResponse<CourtTrendsData>> {
    final CourtTrendsFragment fragment;

    CourtTrendsFragment$Task4Trends(CourtTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected HttpResponse<CourtTrendsData> doInBackground(String... params) {
        return fetchTrends(params);
    }

    @Override
    protected void onPostExecute(final HttpResponse<CourtTrendsData> integerHttpResponse) {
        handleResult(integerHttpResponse);
    }

    protected HttpResponse<CourtTrendsData> fetchTrends(String... params) {
        // Storing the cursor here lets handleResult tell a first-page request (empty) from a
        // next-page one.
        fragment.cursor = params[0];
        return CourtTrendsManager.getInstance().fetchCourtTrends(fragment.cursor, fragment.sellerId, CourtTrendsFragment.PAGE_SIZE);
    }

    protected void handleResult(HttpResponse<CourtTrendsData> result) {
        super.onPostExecute(result);
        if (result.success && result.data != null) {
            fragment.hasMore = result.data.nextPage;
            if (StringUtil.isEmpty(fragment.cursor)) {
                fragment.showData(result.data);
            } else {
                fragment.adapter.appendData(result.data);
            }
            // The response's cursor becomes the one passed for the next page.
            fragment.cursor = result.data.cursor;
        } else {
            // On failure, the type of item 2 is read. The refresh prompt appears only for a
            // first-page request, and only when that type is neither 3 nor 4.
            int type = fragment.adapter.getResults().get(2).type;
            if (StringUtil.isEmpty(fragment.cursor) && type != 3 && type != 4) {
                fragment.hasMore = false;
                fragment.adapter.showRefresh();
            }
        }
        // Cleared after success and failure alike, so the scroll listener may load again.
        fragment.loading = false;
    }
}
