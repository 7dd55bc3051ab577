/*
 * Fetches the distribution details for a record id through HttpHelper.sendRequestWithOption, and
 * returns the response unchanged. The instance is created eagerly when the class loads, so
 * getInstance needs no lock.
 */
package com.taobao.auction.model.treasure.distributed;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class DistributeInfoManager {

	private static DistributeInfoManager instance = new DistributeInfoManager();
	
	private DistributeInfoManager(){
		
	}
	
	
	public static final DistributeInfoManager getInstance(){
		return instance;
	}
	
	public final HttpResponse<DistributeInfo> fetchDistributeInfo(long recordId){
		GetDistributeInfoRequest request = new GetDistributeInfoRequest();
		request.recordId = recordId;
		HttpResponse<DistributeInfo> response = HttpHelper.sendRequestWithOption(false, request, DistributeInfo.class);
		return response;
	}
}
