/*
 * Places a bid on one item as a blocking request through a lazily created shared instance;
 * placeBid fills a LiveBidRequest and parses the reply as BidResult.
 */
package com.taobao.auction.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class LiveBidManager {

    private static LiveBidManager instance;
    private String className;

    private LiveBidManager() {
        className = getClass().getSimpleName();
    }

    public static LiveBidManager getInstance() {
        if (instance == null) {
            instance = new LiveBidManager();
        }
        return instance;
    }

    /**
     * Blocks the calling thread until HttpHelper returns, and quantity stays at the request
     * default of one.
     */
    public HttpResponse<BidResult> placeBid(String id, long price) {
        LiveBidRequest request = new LiveBidRequest();
        request.itemId = id;
        request.price = price;
        return HttpHelper.syncRequest(request, BidResult.class);
    }

}
