/*
 * Pages institution search results for one fixed keyword, 20 per page. Each load task builds a
 * SearchOrgListRequest from the current page, the page size and the keyword, then posts the
 * response from SearchBusiness.searchOrgs. Loading is skipped entirely while the keyword is null
 * or empty.
 */
package com.taobao.subscribe.business;

import android.text.TextUtils;

import com.taobao.common.business.PMListBusiness;
import com.taobao.subscribe.model.search.SearchOrgListRequest;
import com.taobao.subscribe.model.search.SearchOrgListResponse;

import taobao.auction.base.network.HttpResponse;

public class SearchOrgListBusiness extends PMListBusiness {
    private String keyword;

    public SearchOrgListBusiness(String keyword) {
        setPageSize(20);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void loadMore() {
        // With a null or empty keyword, loadMore returns without calling the base class, so no
        // request goes out.
        if (!TextUtils.isEmpty(keyword)) {
            super.loadMore();
        }
    }

    @Override
    public void refresh() {
        // refresh applies the same guard, so an instance built with an empty keyword never loads
        // anything.
        if (!TextUtils.isEmpty(keyword)) {
            super.refresh();
        }
    }

    @Override
    public Runnable createLoadTask(int rangeStart, int rangeEnd) {
        return new ListDownloader(rangeStart, rangeEnd);
    }

    class ListDownloader implements Runnable {
        int rangeStart;
        int rangeEnd;

        ListDownloader(int rangeStart, int rangeEnd) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }

        @Override
        public void run() {
            SearchOrgListRequest req = new SearchOrgListRequest();
            req.page = getCurrentPage();
            req.pageSize = getPageSize();
            req.keyword = keyword;
            HttpResponse<SearchOrgListResponse> res = SearchBusiness.searchOrgs(req);
            setResponse(res);
            postResponse(res, rangeStart, rangeEnd);
        }
    }
}
