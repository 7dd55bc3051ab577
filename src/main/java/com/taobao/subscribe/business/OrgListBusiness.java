/*
 * Pages through all sellers for a PMListBusiness list. Each load task asks for the current page
 * and page size, lets OrgBusiness.searchOrgs fill listData and totalNum, then hands the response
 * back through setResponse and postResponse.
 */
package com.taobao.subscribe.business;

import com.taobao.common.business.PMListBusiness;
import com.taobao.subscribe.Constants;
import com.taobao.subscribe.model.search.SearchOrgListResponse;

import taobao.auction.base.api.ApiRequest;
import taobao.auction.base.network.HttpResponse;

public class OrgListBusiness extends PMListBusiness {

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
            ApiRequest request = new ApiRequest(Constants.ALL_SELLERS_V2_API);
            // The paging keys here are pageNum and pageSize, whereas the follow list sends pageNo.
            request.put("pageNum", getCurrentPage());
            request.put("pageSize", getPageSize());
            HttpResponse<SearchOrgListResponse> res = OrgBusiness.searchOrgs(request);
                setResponse(res);
            postResponse(res, rangeStart, rangeEnd);
        }
    }
}
