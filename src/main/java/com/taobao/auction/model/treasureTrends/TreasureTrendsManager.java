/*
 * Singleton that loads the item-trend feed page by page and keeps the first page of each user in
 * local preferences. fetchTrends writes that cache, and loadCachedTrends reads it back to show
 * something before or without a network call.
 */
package com.taobao.auction.model.treasureTrends;

import com.alibaba.fastjson.JSON;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;
import taobao.auction.base.util.StringUtil;

/**
 * 描述:宝贝动态管理加载
 * 
 */
public class TreasureTrendsManager {
	private static TreasureTrendsManager instance;
	private static Object lock = new Object();
	
	private TreasureTrendsManager(){}
	
	/**
	 * Fast path returns without locking; the second null check under the lock makes racing callers
	 * that both saw null create only one instance.
	 */
	public static TreasureTrendsManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (lock) {

			if (instance == null) {
				instance = new TreasureTrendsManager();
			}

			return instance;
		}
	}

	public HttpResponse<TreasureTrendsData> fetchTrends(String cursor, int pageSize, String uid) {
		TreasureTrendsRequest request = new TreasureTrendsRequest();
		request.cursor = cursor;
		request.pageSize = pageSize;
		request.sellerId = uid;

		HttpResponse<TreasureTrendsData> response = HttpHelper.request(request, TreasureTrendsData.class);

		// only the first page is cached
		if (response.success && StringUtil.isEmpty(cursor)) {
			// The page is stored as JSON under the "trends" group, keyed by uid, so each
			// successful first-page fetch replaces that user's previous copy.
			String content = JSON.toJSONString(response.data);
			SharedPreferUtil.putString("trends", uid, content);
		}

		return response;
	}

	/**
	 * 从本地缓存加载宝贝动态
	 */
	public TreasureTrendsData loadCachedTrends(String uid) {

		String cachedTrends = SharedPreferUtil.getString("trends", uid);

		// Returns null when nothing is cached for this uid or the stored string is empty.
		if (!StringUtil.isEmpty(cachedTrends)) {
			return JSON.parseObject(cachedTrends, TreasureTrendsData.class);
		}

		return null;
	}

}
