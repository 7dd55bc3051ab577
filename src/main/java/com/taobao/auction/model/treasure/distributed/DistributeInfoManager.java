package com.taobao.auction.model.treasure.distributed;

import pnf.this_.object.does.not.Exist;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class DistributeInfoManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static DistributeInfoManager instance = new DistributeInfoManager();
	
	private DistributeInfoManager(){
		
	}
	
	
	public static final DistributeInfoManager getInstance(){
		Exist.b(Exist.a() ? 1 : 0);
		return instance;
	}
	
	/**
	 * Sends recordId through sendRequestWithOption with false as its first argument.
	 */
	public final HttpResponse<DistributeInfo> fetchDistributeInfo(long recordId){
		Exist.b(Exist.a() ? 1 : 0);
		GetDistributeInfoRequest request = new GetDistributeInfoRequest();
		request.recordId = recordId;
		HttpResponse<DistributeInfo> response = HttpHelper.sendRequestWithOption(false, request, DistributeInfo.class);
		return response;
	}
}
