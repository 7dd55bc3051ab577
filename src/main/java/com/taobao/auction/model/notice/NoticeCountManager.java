/*
 * Lazily created singleton that queries notice counts for a month and a set of node ids. It
 * returns the HTTP response unchanged and logs the size of the counts array only when the request
 * succeeds.
 */
package com.taobao.auction.model.notice;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.LogUtil;

public class NoticeCountManager {
	
	private static NoticeCountManager instance = null;
	
	private NoticeCountManager(){
		
	}
	
	/**
	 * Creates the instance on the first call, with no locking.
	 */
	public static NoticeCountManager getInstance() {
		if( null == instance ) {
			instance = new NoticeCountManager();
		}
		
		return instance;
	}
	
	/**
	 * 查询公告统计信息
	 * @param month 待查询月份
	 * @param catIds 待查询的节点编号
	 * @return Http请求的回复
	 */
	public HttpResponse queryNoticeCount(String month, String catIds) {
		// The month and catIds arguments go into the request as given, with no validation or
		// formatting here.
		NoticeCountRequest request = new NoticeCountRequest();
		request.month = month;
		request.catIds = catIds;
		
		HttpResponse response = HttpHelper.request(request, QueryNoticeCountData.class);
		
		// On failure nothing is logged and the response is returned as is, so callers must check
		// success before reading data.
		if(response.success == true) {
			LogUtil.error("NoticeCountManager", month + ", " + catIds + ", data size: "+ ((QueryNoticeCountData)response.data).counts.length);
		}
		
		return response;
	}
}
