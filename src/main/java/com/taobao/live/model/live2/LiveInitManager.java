/*
 * Eagerly created singleton. getAllLive builds an AllLiveRequest for one album id and returns the
 * HttpHelper response parsed as AllLive.
 */
package com.taobao.live.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class LiveInitManager {

    public static final LiveInitManager instance = new LiveInitManager();

    public static LiveInitManager getInstance() {
        return instance;
    }

    public HttpResponse<AllLive> getAllLive(long albumId) {
        AllLiveRequest request = new AllLiveRequest();
        request.albumId = albumId;
        return HttpHelper.request(request, AllLive.class);
    }


}
