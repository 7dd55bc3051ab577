/*
 * Fetches trend feed pages for a seller and keeps the first page in the default cache. fetchTrends
 * sends a CourtTrendsRequest through HttpHelper. When a call succeeds with an empty cursor, it
 * stores the data under courtTrends plus the seller id. getCachedTrends reads that same key, so it
 * returns the last first page fetched for that seller.
 */
package com.taobao.subscribe.model.courtTrends;


import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.StringUtil;

public class CourtTrendsManager {
	private static CourtTrendsManager instance;
	private static Object lock = new Object();
	
	private CourtTrendsManager(){
		
	}
	
	public static CourtTrendsManager getInstance(){
		if(instance != null){
			return instance;
		}
		synchronized (lock) {
			if(instance == null){
				instance = new CourtTrendsManager();
			}
		}
		return instance;
	}
	
	public HttpResponse<CourtTrendsData> fetchTrends(String cursor, String sellerId, int pageSize){
		CourtTrendsRequest request = new CourtTrendsRequest();
		request.cursor = cursor;
		request.pageSize = pageSize;
		request.sellerId = sellerId;
		
		HttpResponse resp = HttpHelper.request(request, CourtTrendsData.class);
		// An empty cursor marks the first page; pages fetched with a cursor are not cached.
		if(resp.success && StringUtil.isEmpty(cursor)){
			CacheManager.getInstance().getDefaultCache().put("courtTrends" + sellerId, resp.data);
		}
		
		return resp;
	}
	
	public CourtTrendsData getCachedTrends(String sellerId){
		return CacheManager.getInstance().getDefaultCache().get("courtTrends" + sellerId, CourtTrendsData.class);
	}
}
