/*
 * Loads recommended institutions into a PMListBusiness list. The request uses no paging, and
 * rangeStart and rangeEnd are only passed through to postResponse.
 */
package com.taobao.subscribe.business;

import com.taobao.common.business.PMListBusiness;
import com.taobao.subscribe.model.search.OrgRecommendListResponse;

import taobao.auction.base.network.HttpResponse;

public class OrgRecommendListBusiness extends PMListBusiness {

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
            // getRecommendOrgs sends no page number, so each load requests the same unpaged list.
            HttpResponse<OrgRecommendListResponse> res = OrgBusiness.getRecommendOrgs();
            setResponse(res);
            postResponse(res, rangeStart, rangeEnd);
        }
    }
}
