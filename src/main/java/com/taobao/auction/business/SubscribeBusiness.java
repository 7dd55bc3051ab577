/*
 * Calls the subscribe-list endpoint and flattens its grouped reply into one list of Subscribe
 * rows; it also sends a follow request for an organization. Groups in the reply are picked out by
 * type code. Page 1 gets the type 1 group, the type 3 group and the type 2 group, each behind a
 * title row. Later pages carry only type 3 items.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.sellerInfo.FollowRequest;
import com.taobao.auction.model.sellerInfo.FollowResult;
import com.taobao.auction.model.subscribe.OrgInfo;
import com.taobao.auction.model.subscribe.Subscribe;
import com.taobao.auction.model.subscribe.SubscribeInfo;
import com.taobao.auction.model.subscribe.SubscribeListRequest;
import com.taobao.auction.model.subscribe.SubscribeListResponse;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SubscribeBusiness {

    public static HttpResponse<SubscribeListResponse> fetchSubscribeList(SubscribeListRequest request) {
        HttpResponse<SubscribeListResponse> result = HttpHelper.request(request, SubscribeListResponse.class);
        // Rows are built only when the body and its group list are present; otherwise the response
        // is returned as received, with no listData set.
        if (result.data != null && result.data.result != null) {
            SubscribeInfo orgSubscribes = null; // 关注的机构
            SubscribeInfo tags = null;
            SubscribeInfo momoSubscribes = null;
            List<Subscribe> rList = new ArrayList<>();
            int orgTotalNum = 0;
            // If two groups share a type code, the later one wins.
            for (int i = 0; i < result.data.result.size(); i++) {
                SubscribeInfo si = result.data.result.get(i);
                if (si.type == 3) {
                    orgSubscribes = si;
                } else if (si.type == 1) {
                    tags = si;
                } else if (si.type == 2) {
                    momoSubscribes = si;
                }
            }
            // The title row comes first, then each item; the first item passes false and the rest
            // pass true, so three tags on page 1 give false, true, true.
            if (request.pageNo == 1 && tags != null && tags.items != null) {
                rList.add(new Subscribe(tags.tapName, false, true));
                for (int i = 0; i < tags.items.size(); i++) {
                    rList.add(new Subscribe(1, tags.items.get(i), i != 0));
                }
            }

            if (orgSubscribes != null && orgSubscribes.items != null) {
                if (request.pageNo == 1) {
                    // The second flag is true only when tag rows were already added above.
                    rList.add(new Subscribe(orgSubscribes.tapName, rList.size() > 0, true));
                }
                for (int i = 0; i < orgSubscribes.items.size(); i++) {
                    OrgInfo oi = orgSubscribes.items.get(i);
                    if (orgSubscribes.serverTime > 0) { // 存在服务器返回的时间
                        // The offset is the server clock minus the local clock in milliseconds, so
                        // a server 1000 ms ahead gives +1000; it is left unset when serverTime is
                        // zero or negative.
                        oi.timeOffset = orgSubscribes.serverTime - System.currentTimeMillis();
                    }
                    // On page 1 only the first item gets false; on later pages every item gets
                    // true, because those rows follow rows from earlier pages.
                    boolean topBorder = request.pageNo == 1 ? i != 0 : true;
                    rList.add(new Subscribe(3, orgSubscribes.items.get(i), topBorder));
                }
                orgTotalNum = orgSubscribes.totalNum;
            } else {
                // With no org items, page 1 still gets a title row, using a fixed default title
                // when the group is absent, followed by one type 4 row with no data.
                if (request.pageNo == 1) {
                    if (orgSubscribes == null) {
                        rList.add(new Subscribe("我关注的机构", false, true));
                    } else {
                        rList.add(new Subscribe(orgSubscribes.tapName, false, true));
                    }
                    rList.add(new Subscribe(4, null, false));
                }
            }

            if (request.pageNo == 1 && momoSubscribes != null && momoSubscribes.items != null) {
                rList.add(new Subscribe(momoSubscribes.tapName, true, true));
                for (int i = 0; i < momoSubscribes.items.size(); i++) {
                    rList.add(new Subscribe(2, momoSubscribes.items.get(i), i != 0));
                }
            }

            result.data.listData = rList;
            // A zero count, including the case with no org group, is reported as 1.
            result.data.totalNum = orgTotalNum == 0 ? 1 : orgTotalNum;
        }

        return result;
    }

    public static HttpResponse<FollowResult> followOrg(long orgId) {
        FollowRequest request = new FollowRequest();
        // The numeric id is sent as its decimal string.
        request.orgId = String.valueOf(orgId);
        return HttpHelper.request(request, FollowResult.class);
    }
}
