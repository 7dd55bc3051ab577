/*
 * Pages court search results for one fixed keyword, 20 per page. Each load task builds a
 * SearchCourtListRequest from the current page, the page size and the keyword, then posts the
 * response from SearchBusiness.searchCourts.
 */
package com.taobao.subscribe.business;

import com.taobao.common.business.PMListBusiness;
import com.taobao.subscribe.model.search.SearchCourtListRequest;
import com.taobao.subscribe.model.search.SearchOrgListResponse;

import taobao.auction.base.network.HttpResponse;

public class SearchCourtListBusiness extends PMListBusiness {
    /**
     * Set only in the constructor, so searching for another keyword needs a new instance.
     */
    private String keyword;

    public SearchCourtListBusiness(String keyword) {
        this.keyword = keyword;
        // Unlike the institution search, refresh and loadMore are not overridden here, so a null
        // or empty keyword still sends a request.
        setPageSize(20);
    }

    public String getKeyword() {
        return keyword;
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
            SearchCourtListRequest req = new SearchCourtListRequest();
            req.page = getCurrentPage();
            req.pageSize = getPageSize();
            req.keyword = keyword;
            HttpResponse<SearchOrgListResponse> res = SearchBusiness.searchCourts(req);
            setResponse(res);
            postResponse(res, rangeStart, rangeEnd);
        }
    }
}
