/*
 * Process-wide singleton that loads one page of a seller's trends through HttpHelper and keeps the
 * first page in the default cache. getCachedTreasureTrends reads the same key, "trends" plus the
 * seller id. Because pages loaded with a cursor are never written, the cached entry can only be a
 * first page.
 */
package com.taobao.subscribe.model.treasureTrends;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class TreasureTrendsManager {
    private static TreasureTrendsManager instance;
    private static Object lock = new Object();

    private TreasureTrendsManager() {

    }

    /**
     * The first check skips locking once the instance exists; the second check, made under the
     * lock, stops two racing threads from each creating an instance.
     */
    public static TreasureTrendsManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TreasureTrendsManager();
                }
                return instance;
            }
        }
    }

    /**
     * The cursor, pageSize and sellerId are copied to the request exactly as given.
     */
    public HttpResponse<TreasureTrendsData> getTreasureTrends(String cursor, int pageSize, String sellerId) {
        TreasureTrendsRequest request = new TreasureTrendsRequest();
        request.cursor = cursor;
        request.pageSize = pageSize;
        request.sellerId = sellerId;
        HttpResponse<TreasureTrendsData> http = HttpHelper.request(request, TreasureTrendsData.class);
        // only the first page (no cursor) is cached
        if (http.success && StringUtil.isEmpty(cursor)) {
            // For sellerId "7" the key is "trends7"; a failed load writes nothing, so whatever the
            // cache held for that key remains.
            CacheManager.getInstance().getDefaultCache().put("trends"+sellerId, http.data);
        }
        return http;
    }

    public TreasureTrendsData getCachedTreasureTrends(String sellerId) {
        return CacheManager.getInstance().getDefaultCache().get("trends"+sellerId, TreasureTrendsData.class);
    }
}
