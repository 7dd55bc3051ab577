/*
 * Singleton that places bids. placeBid fills a LiveBidRequest with the item id and price, and
 * returns the HttpHelper response parsed as BidResult.
 */
package com.taobao.live.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class LiveBidManager {

    private String className;

    private static LiveBidManager instance;

    private LiveBidManager() {
        className = getClass().getSimpleName();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LiveBidManager getInstance() {
        if (instance == null) {
            instance = new LiveBidManager();
        }
        return instance;
    }

    public HttpResponse<BidResult> placeBid(String id, long price) {
        LiveBidRequest request = new LiveBidRequest();
        request.itemId = id;
        request.price = price;
        return HttpHelper.request(request, BidResult.class);
    }

}
