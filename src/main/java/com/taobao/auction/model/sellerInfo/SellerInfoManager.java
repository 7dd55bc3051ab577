/*
 * Fetches seller profiles and sends follow and cancel-follow requests. Each method builds a
 * request object, passes it to HttpHelper.sendRequest and returns the response unchanged. Only
 * fetchSellerInfo writes the per-seller JSON cache that getCachedSellerInfo reads.
 */
package com.taobao.auction.model.sellerInfo;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.model.user.UserManager;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;
import taobao.auction.base.util.StringUtil;

public class SellerInfoManager {

	private static SellerInfoManager instance = null;
	private static Object lock = new Object();

	private SellerInfoManager() {
	}

	/**
	 * The first null check skips the lock once the instance exists. The second check, under the
	 * lock, stops two threads from both constructing one.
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
	
	public HttpResponse<SellerInfo> fetchSellerInfo(String sellerId){
		SellerInfoRequest request = new SellerInfoRequest();
		request.sellerId = sellerId;
		// A session is sent only when a user is logged in.
		if (UserManager.getInstance().getUser() != null){
			request.NEED_SESSION=true;
		}
		else{
			request.NEED_SESSION=false;
		}
		HttpResponse<SellerInfo> response = HttpHelper.sendRequest(request, SellerInfo.class);
		// Only a successful response overwrites the cache, so a failed fetch keeps the last good
		// copy.
		if(response.success){
			SharedPreferUtil.putString("sellerInfo", sellerId, JSON.toJSONString(response.data));
		}
		return response;
	}
	
	public SellerInfo getCachedSellerInfo(String sellerId){
		String cache = SharedPreferUtil.getString("sellerInfo", sellerId);
		SellerInfo info = null;
		// Returns null when nothing is cached for this seller.
		if(!StringUtil.isEmpty(cache)){
			info = JSON.parseObject(cache, SellerInfo.class);
		}
		return info;
	}
	
	public HttpResponse<FollowResult> followSeller(String orgId){
		FollowRequest request = new FollowRequest();
		request.orgId = orgId;
		HttpResponse<FollowResult> response = HttpHelper.sendRequest(request, FollowResult.class);
		return response;
	}
	
	public HttpResponse<FollowResult> cancelFollow(String orgId){
		CancleFollowRequest request = new CancleFollowRequest();
		request.orgId = orgId;
		HttpResponse<FollowResult> response = HttpHelper.sendRequest(request, FollowResult.class);
		return response;
	}
}
