/*
 * Fetches institution lists and reshapes them into the listData and totalNum fields that the list
 * businesses read. searchOrgs copies the server's items and totalCount across. getRecommendOrgs
 * builds Subscribe rows of kind 3 from the recommended sellers. Both methods mutate the response's
 * data in place and return the same HttpResponse.
 */
package com.taobao.subscribe.business;

import android.text.TextUtils;

import com.taobao.subscribe.Constants;
import com.taobao.subscribe.model.search.OrgRecommendInfo;
import com.taobao.subscribe.model.search.OrgRecommendListResponse;
import com.taobao.subscribe.model.search.SearchOrgListResponse;
import com.taobao.subscribe.model.subscribe.OrgInfo;
import com.taobao.subscribe.model.subscribe.Subscribe;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.api.ApiRequest;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class OrgBusiness {

    public static HttpResponse<SearchOrgListResponse> searchOrgs(ApiRequest req) {
        HttpResponse<SearchOrgListResponse> res = HttpHelper.request(req, SearchOrgListResponse.class);
        if (res.data != null) {
            res.data.listData = res.data.items;
            res.data.totalNum = res.data.totalCount;
            // When the server reports a total of 0 but still sends items, the item count is used
            // instead; for example, 7 items with totalCount 0 give totalNum 7.
            if (res.data.listData != null && res.data.totalNum == 0) {
                res.data.totalNum = res.data.listData.size();
            }
        }
        return res;
    }

    public static HttpResponse<OrgRecommendListResponse> getRecommendOrgs() {
        HttpResponse<OrgRecommendListResponse> res = HttpHelper.request(new ApiRequest(Constants.RECOMMEND_SELLERS_API), OrgRecommendListResponse.class);
        if (res.data != null) {
            if (res.data.result != null) {
                List<Subscribe> datas = new ArrayList<>();
                for (int i = 0; i < res.data.result.size(); i++) {
                    OrgRecommendInfo orgRecommendInfo = res.data.result.get(i);
                    OrgInfo orgInfo = new OrgInfo();
                    orgInfo.orgId = orgRecommendInfo.id;
                    orgInfo.orgName = orgRecommendInfo.name;
                    orgInfo.orgDesc = orgRecommendInfo.desc;
                    // SELLER maps to 101 and COURT to 102; any other type leaves orgType unset
                    // here.
                    if (TextUtils.equals(orgRecommendInfo.type, "SELLER")) {
                        orgInfo.orgType = 101;
                    } else if (TextUtils.equals(orgRecommendInfo.type, "COURT")) {
                        orgInfo.orgType = 102;
                    }
                    orgInfo.picUrl = orgRecommendInfo.headUrl;
                    // Kind 3 is the same row kind SubscribeBusiness uses for followed
                    // institutions. The third argument is false only for the first row, so rows 0,
                    // 1 and 2 get false, true and true.
                    Subscribe subscribe = new Subscribe(3, orgInfo, i != 0);
                    subscribe.isFollow = orgRecommendInfo.follow;
                    datas.add(subscribe);
                }
                res.data.listData = datas;
                // totalNum is just this response's row count, since the recommendation request
                // carries no paging parameters.
                res.data.totalNum = datas.size();
            }
        }
        return res;
    }
}
