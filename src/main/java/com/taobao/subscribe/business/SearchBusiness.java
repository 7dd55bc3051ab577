/*
 * Runs institution and court searches, copying items and totalCount into listData and totalNum.
 * When the total is 0, the item count is used instead. The court search also tags every result as
 * a court.
 */
package com.taobao.subscribe.business;

import com.taobao.subscribe.model.search.SearchCourtListRequest;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.model.search.SearchOrgListRequest;
import com.taobao.subscribe.model.search.SearchOrgListResponse;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SearchBusiness {
    public static HttpResponse<SearchOrgListResponse> searchOrgs(SearchOrgListRequest req) {
        HttpResponse<SearchOrgListResponse> res = HttpHelper.request(req, SearchOrgListResponse.class);
        if (res.data != null) {
            res.data.listData = res.data.items;
            res.data.totalNum = res.data.totalCount;
            if (res.data.listData != null && res.data.totalNum == 0) {
                res.data.totalNum = res.data.listData.size();
            }
        }
        return res;
    }
    /**
     * Each court result is stamped with orgType 102, the same code OrgBusiness gives to type
     * COURT, so rows in the shared response type read as courts.
     */
    public static HttpResponse<SearchOrgListResponse> searchCourts(SearchCourtListRequest req) {
        HttpResponse<SearchOrgListResponse> res = HttpHelper.request(req, SearchOrgListResponse.class);
        if (res.data != null) {
            res.data.listData = res.data.items;
            res.data.totalNum = res.data.totalCount;
            // An absent item list leaves totalNum at totalCount, and nothing is stamped.
            if (res.data.listData != null) {
                if (res.data.totalNum == 0) {
                    res.data.totalNum = res.data.listData.size();
                }
                for (SearchInfo info : res.data.listData) {
                    info.orgType = 102;
                }
            }
        }
        return res;
    }
}
