/*
 * Fetches pages of a seller's court trend feed through HttpHelper and keeps the first page in
 * shared preferences so it can be shown before the network answers. fetchCourtTrends writes that
 * cache under the seller id, and loadCachedCourtTrends reads it back. A seller therefore has a
 * cached entry only after a successful first-page fetch.
 */
package com.taobao.auction.model.courtTrends;

import com.alibaba.fastjson.JSON;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;
import taobao.auction.base.util.StringUtil;

public class CourtTrendsManager {

    private static CourtTrendsManager instance = null;
    private static Object lock = new Object();

    private CourtTrendsManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static CourtTrendsManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null)
                instance = new CourtTrendsManager();
        }
        return instance;
    }

    /**
     * timeStamp is sent as the cursor, and null or empty means the first page. The response goes
     * back to the caller unchanged whether or not it was cached.
     */
    public HttpResponse<CourtTrendsData> fetchCourtTrends(String timeStamp, String id, int pageSize) {
        CourtTrendsRequest request = new CourtTrendsRequest();
        request.cursor = timeStamp;
        request.pageSize = pageSize;
        request.sellerId = id;
        HttpResponse<CourtTrendsData> resp = HttpHelper.request(request, CourtTrendsData.class);

        // only the first page (no cursor) is cached
        if (resp.success && StringUtil.isEmpty(timeStamp)) {
            SharedPreferUtil.putString("courtTrends", id, JSON.toJSONString(resp.data));
        }
        return resp;
    }

    public CourtTrendsData loadCachedCourtTrends(String sellerId) {
        // Returns null when nothing was stored for this seller.
        final String data = SharedPreferUtil.getString("courtTrends", sellerId);
        if (!StringUtil.isEmpty(data)) {
            return JSON.parseObject(data, CourtTrendsData.class);
        } else {
            return null;
        }
    }
}
