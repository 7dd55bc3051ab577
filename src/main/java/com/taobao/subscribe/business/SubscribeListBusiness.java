/*
 * Pages the follow list, 20 per page, for a PMListBusiness. Each load task sends pageNo and
 * pageSize to the follow-list API and lets SubscribeBusiness.loadSubscribes build the rows before
 * posting the response.
 */
package com.taobao.subscribe.business;

import com.taobao.common.business.PMListBusiness;
import com.taobao.subscribe.Constants;
import com.taobao.subscribe.model.subscribe.SubscribeListResponse;

import taobao.auction.base.api.ApiRequest;
import taobao.auction.base.network.HttpResponse;

public class SubscribeListBusiness extends PMListBusiness {
    public SubscribeListBusiness() {
        super(NextPageMode.HasData, true);
        setPageSize(20);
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
            ApiRequest request = new ApiRequest(Constants.FOLLOW_LIST_API);
            // The key must be pageNo, because loadSubscribes reads it back to decide whether to
            // build the page-1 headers and sections.
            request.put("pageNo", getCurrentPage());
            request.put("pageSize", getPageSize());
            HttpResponse<SubscribeListResponse> res = SubscribeBusiness.loadSubscribes(request);
            setResponse(res);
            postResponse(res, rangeStart, rangeEnd);
        }
    }
}
