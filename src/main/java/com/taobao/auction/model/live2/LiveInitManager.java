/*
 * Loads all live data for an album in one blocking call; a single instance is built when the class
 * loads, and getInstance returns it.
 */
package com.taobao.auction.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class LiveInitManager {

    public static final LiveInitManager instance;

    static {
        instance = new LiveInitManager();
    }
    
    public static LiveInitManager getInstance() {
        return instance;
    }
    
    /**
     * Wraps albumId in an AllLiveRequest and parses the reply as AllLive.
     */
    public HttpResponse<AllLive> loadAllLive(long albumId) {
        AllLiveRequest request = new AllLiveRequest();
        request.albumId = albumId;
        return HttpHelper.syncRequest(request, AllLive.class);
    }

}
