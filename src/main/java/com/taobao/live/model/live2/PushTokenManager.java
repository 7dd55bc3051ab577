/*
 * Static helpers that fetch a push token; each builds a PushTokenRequest and parses the response
 * into PushToken.
 */
package com.taobao.live.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * @描述: pushToken的模型层
 */
public class PushTokenManager {

    /**
     * @param albumId
     *            专场的id
     * @return pushToken的返回对象
     */
    public static HttpResponse<PushToken> getPushTokenByAlbum(long albumId) {
        PushTokenRequest request = new PushTokenRequest();
        request.albumId = albumId;
        return HttpHelper.request(request, PushToken.class);
    }

    /**
     * The request is sent with albumId left at its default of 0.
     */
    public static HttpResponse<PushToken> getPushToken() {
        PushTokenRequest request = new PushTokenRequest();
        return HttpHelper.request(request, PushToken.class);
    }

}
