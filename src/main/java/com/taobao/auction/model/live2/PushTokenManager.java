/*
 * Fetches a push token with a blocking request, either for a given album or with albumId left at
 * zero, and both methods parse the reply as PushToken.
 */
package com.taobao.auction.model.live2;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class PushTokenManager {

    public static HttpResponse<PushToken> fetchPushTokenForAlbum(long albumId) {
        PushTokenRequest request = new PushTokenRequest();
        request.albumId = albumId;
        return HttpHelper.syncRequest(request, PushToken.class);
    }

    public static HttpResponse<PushToken> fetchPushToken() {
        PushTokenRequest request = new PushTokenRequest();
        return HttpHelper.syncRequest(request, PushToken.class);
    }

}
