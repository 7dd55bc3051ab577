/*
 * Process-wide singleton that fetches a seller's profile and follows or unfollows a seller through
 * HttpHelper. getSellerInfo writes each successful profile to the default cache under "sellerInfo"
 * plus the user id, and getCachedSellerInfo reads that same key. A cached profile for an id is
 * therefore present only after a successful fetch for that id has written it.
 */
package com.taobao.subscribe.model.sellerInfo;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SellerInfoManager {
    private static SellerInfoManager instance;
    private static Object lock = new Object();

    private SellerInfoManager() {

    }

    /**
     * The first check skips locking once the instance exists; the second check, made under the
     * lock, stops two racing threads from each creating an instance.
     */
    public static SellerInfoManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SellerInfoManager();
                }
                return instance;
            }
        }
    }

    public HttpResponse<SellerInfo> getSellerInfo(String userId) {
        SellerInfoRequest request = new SellerInfoRequest();
        request.sellerId = userId;
        // Overrides the request's default of false, so the session is sent only while a user is
        // logged in.
        request.NEED_SESSION = (AuctionLoginHelper.getCurrentUser() != null);
        HttpResponse<SellerInfo> http = HttpHelper.request(request, SellerInfo.class);
        if (http.success) {
            // Key is the prefix plus the id, for example userId "42" gives "sellerInfo42"; a
            // failed response writes nothing, so any earlier entry stays.
            CacheManager.getInstance().getDefaultCache().put("sellerInfo"+userId, http.data);
        }
        return http;
    }
    public SellerInfo getCachedSellerInfo(String userId) {
        return CacheManager.getInstance().getDefaultCache().get("sellerInfo"+userId, SellerInfo.class);
    }

    public HttpResponse<FollowResult> followSeller(String id) {
        FollowRequest request = new FollowRequest();
        request.orgId = id;
        // Unlike getSellerInfo, follow and unfollow results are returned without caching.
        return HttpHelper.request(request, FollowResult.class);
    }

    public HttpResponse<FollowResult> cancelFollowSeller(String id) {
        CancleFollowRequest request = new CancleFollowRequest();
        request.orgId = id;
        return HttpHelper.request(request, FollowResult.class);
    }
}
