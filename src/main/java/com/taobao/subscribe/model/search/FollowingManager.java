/*
 * Loads the sellers the user follows and keeps the last good list in the default cache under
 * "followinglist", serving it when the request fails. The result then goes to
 * SearchManager.cacheAndGroupResponse with type -1, which groups it by initial without changing
 * the stored seller or court arrays.
 */
package com.taobao.subscribe.model.search;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class FollowingManager {

    private static FollowingManager instance;
    private static Object lock = new Object();

    public static FollowingManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FollowingManager();
                }
            }
            return instance;
        }
        return instance;
    }

    public HttpResponse<Seller[]> getFollowingSellers() {
        HttpResponse<Seller[]> response = new HttpResponse<Seller[]>();
        HttpResponse<SellerList> result = HttpHelper.requestWithErrorToast(false,new FollowingRequest(), SellerList.class);
        response.success = result.success;
        response.retMsg = result.retMsg;
        if (result.success) {
            response.data = result.data.items;
            CacheManager.getInstance().getDefaultCache().put("followinglist", response.data);
        } else {
            // On failure the cached list stands in. If one is found, success is set to true while
            // retMsg keeps the failure message.
            response.data = CacheManager.getInstance().getDefaultCache().get("followinglist", Seller[].class);
            if (response.data != null) {
                response.success = true;
            }
        }
        // Type -1 matches neither 1 nor 0, so only grouping happens. A failed response with no
        // cached list is returned unchanged.
        SearchManager.getInstance().cacheAndGroupResponse(-1, response); //SELLER=1, COURT=0

        return response;
    }
}
