/*
 * Loads the sellers the user follows, falling back to a locally stored copy when the network call
 * fails. loadFromNetwork's result is copied into a Seller[] response, and a successful list is
 * also saved as JSON under following/list. The response then goes through
 * SearchManager.groupByInitial so header rows are inserted before each initial.
 */
package com.taobao.auction.model.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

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
        }
        return instance;
    }

    public HttpResponse<Seller[]> loadFollowing() {
        HttpResponse<Seller[]> response = new HttpResponse<>();
        HttpResponse<SellerList> networkResponse = HttpHelper.requestWithOption(false, new FollowingRequest(), SellerList.class);
        response.success = networkResponse.success;
        response.message = networkResponse.message;
        if (networkResponse.success) {
            // The items array is taken as-is from the network result and then serialized for later
            // fallback.
            response.data = networkResponse.data.items;
            SharedPreferUtil.putString("following", "list", JSON.toJSONString(response.data));
        } else {
            // 网络失败时回退到本地缓存
            String json = SharedPreferUtil.getString("following", "list");
            // A missing or empty cache leaves data null and success false, keeping the network
            // failure message.
            if (!TextUtils.isEmpty(json)) {
                response.data = JSON.parseObject(json, Seller[].class);
                // Cached data is reported as success, but message still holds the network failure
                // text.
                response.success = true;
            }
        }
        // Type -1 matches neither stored array in groupByInitial, so only header rows are added.
        SearchManager.getInstance().groupByInitial(-1, response);
        return response;
    }
}
