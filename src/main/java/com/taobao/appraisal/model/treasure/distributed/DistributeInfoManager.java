/*
 * Singleton, created when the class loads, that fetches the distribution details of one submitted
 * treasure by its record id.
 */
package com.taobao.appraisal.model.treasure.distributed;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class DistributeInfoManager {
	
	private static DistributeInfoManager instance = new DistributeInfoManager();
	
	public final static DistributeInfoManager getInstance(){
        return instance;
    }
	
	/**
     * The construction is private
     */
    private DistributeInfoManager(){

    }
	
	/**
	 * Returns the HttpResponse as it comes back, so callers must check success before they read
	 * data.
	 */
	public final HttpResponse<DistributeInfo> getDistributeInfo(long recordId){
		GetDistributeInfoRequest request = new GetDistributeInfoRequest();
		request.recordId = recordId;
		return HttpHelper.requestWithErrorToast(false, request, DistributeInfo.class);
	}

}
