/*
 * Turns the follow-list response into the flat row list of the subscription screen, and sends
 * follow actions. loadSubscribes picks out the result groups by type 1, 2 and 3. On page 1 it lays
 * out header and item rows for the news switch and for groups 1, 3 and 2; later pages carry only
 * group 3 rows. totalNum comes from group 3 alone, so paging continues only through that group.
 */
package com.taobao.subscribe.business;

import com.taobao.common.model.gemini.NewsSwitch;
import com.taobao.subscribe.Constants;
import com.taobao.subscribe.model.sellerInfo.FollowResult;
import com.taobao.subscribe.model.subscribe.OrgInfo;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.model.subscribe.SubscribeInfo;
import com.taobao.subscribe.model.subscribe.SubscribeListResponse;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.api.ApiRequest;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SubscribeBusiness {
    public static HttpResponse<SubscribeListResponse> loadSubscribes(ApiRequest req) {
        HttpResponse<SubscribeListResponse> res = HttpHelper.request(req, SubscribeListResponse.class);
        if (res.data != null) {
            if (res.data.result != null) {
                SubscribeInfo orgInfo = null, orderInfo = null, newsInfo = null;
                for (int i = 0; i < res.data.result.size(); i++) {
                    SubscribeInfo subscribeInfo = res.data.result.get(i);
                    // If several groups share a type, the last one in the result wins.
                    if (subscribeInfo.type == 3) {
                        orgInfo = subscribeInfo;
                    } else if (subscribeInfo.type == 1) {
                        orderInfo = subscribeInfo;
                    } else if (subscribeInfo.type == 2) {
                        newsInfo = subscribeInfo;
                    }
                }
                List<Subscribe> datas = new ArrayList<>();
                // pageNo is read back from the request and defaults to 1 when absent, so the
                // layout depends on the key the caller sent.
                int pageNo = req.getInt("pageNo", 1);
                if (pageNo == 1) {
                    // Both rows are inserted at index 0, so the header added second ends up first,
                    // followed by the kind-6 row.
                    if (NewsSwitch.isNewsEnabled()) {
                        datas.add(0, new Subscribe(6, null, false));
                        datas.add(0, new Subscribe("新鲜资讯", false, true));
                    }
                    if (orderInfo != null && orderInfo.items != null) {
                        // The second argument is true only when rows already precede this header.
                        datas.add(new Subscribe(orderInfo.tapName, datas.size() > 0, true));
                        for (int i = 0; i < orderInfo.items.size(); i++) {
                            datas.add(new Subscribe(1, orderInfo.items.get(i), i != 0));
                        }
                    }
                }
                int totalNum = 0;
                if (orgInfo != null && orgInfo.items != null) {
                    if (pageNo == 1) {
                        datas.add(new Subscribe(orgInfo.tapName, datas.size() > 0, true));
                    }
                    for (int i = 0; i < orgInfo.items.size(); i++) {
                        OrgInfo info = orgInfo.items.get(i);
                        // timeOffset is serverTime minus the device clock; for example, a server
                        // time of 1,000,500 ms against a device time of 1,000,000 ms gives +500. A
                        // serverTime of 0 or less leaves timeOffset untouched.
                        if (orgInfo.serverTime > 0) {
                            info.timeOffset = orgInfo.serverTime - System.currentTimeMillis();
                        }
                        // On page 1 only the first institution row gets false; on later pages
                        // every row gets true.
                        datas.add(new Subscribe(3, orgInfo.items.get(i), pageNo == 1 ? i != 0 : true));
                    }
                    totalNum = orgInfo.totalNum;
                } else if (pageNo == 1) {
                    if (orgInfo == null) {
                        datas.add(new Subscribe("我关注的机构", datas.size() > 0, true));
                    } else {
                        datas.add(new Subscribe(orgInfo.tapName, datas.size() > 0, true));
                    }
                    datas.add(new Subscribe(4, null, false));
                }
                // Group 2 appears only on page 1, after the institutions, and its header always
                // gets true.
                if (pageNo == 1 && newsInfo != null && newsInfo.items != null) {
                    datas.add(new Subscribe(newsInfo.tapName, true, true));
                    for (int i = 0; i < newsInfo.items.size(); i++) {
                        datas.add(new Subscribe(2, newsInfo.items.get(i), i != 0));
                    }
                }
                res.data.listData = datas;
                // A total of 0 is reported as 1; for example, no followed institutions still
                // yields totalNum 1.
                res.data.totalNum = totalNum == 0 ? 1 : totalNum;
            }
        }
        return res;
    }

    public static HttpResponse<FollowResult> followOrg(long orgId) {
        ApiRequest req = new ApiRequest(Constants.FOLLOW_DO_API);
        // orgId is sent as a decimal string, and the response is returned without any reshaping.
        req.put("orgId", String.valueOf(orgId));
        return HttpHelper.request(req, FollowResult.class);
    }
}
