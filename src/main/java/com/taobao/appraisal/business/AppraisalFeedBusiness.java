/*
 * Static helpers that send appraisal requests through HttpHelper.request and return the
 * HttpResponse. The two list loaders post-process the parsed data before returning it: they copy
 * dataList and total into listData and totalNum, give each item a clock offset, and fill in a
 * missing total. The detail, submit and pending-count calls build a request object and return the
 * response unchanged. Callers in this package invoke the list and count loaders from background
 * tasks.
 */
package com.taobao.appraisal.business;

import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.model.appraisal.AppraisalGoodsListRequest;
import com.taobao.appraisal.model.appraisal.AppraisalGoodsListResponse;
import com.taobao.appraisal.model.appraisal.AppraisalGoodsRequest;
import com.taobao.appraisal.model.appraisal.AppraisalPendingCountRequest;
import com.taobao.appraisal.model.appraisal.AppraisalPendingCountResponse;
import com.taobao.appraisal.model.appraisal.AppraisalPendingListRequest;
import com.taobao.appraisal.model.appraisal.AppraisalSubmitReportRequest;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * AppraisalFeedBusiness
 */
public class AppraisalFeedBusiness {
	/**
	 * 初始化精彩鉴定（发现的列表）
	 */
	public static HttpResponse<AppraisalGoodsListResponse> loadGoodsList(AppraisalGoodsListRequest goodsListRequest) {
		// The request is sent as given and no paging fields are set here, so any paging must
		// already be on goodsListRequest.
		HttpResponse<AppraisalGoodsListResponse> response = HttpHelper.request(goodsListRequest, AppraisalGoodsListResponse.class);
		// When data is null, no post-processing happens and the response comes back with whatever
		// status fields HttpHelper set.
		if(response.data != null){
			// Copies the parsed dataList and total into listData and totalNum, the same fields the
			// other list businesses here fill before setResponse; listData refers to the same list
			// object.
			response.data.listData = response.data.dataList;
			response.data.totalNum = response.data.total;
			if(response.data.listData != null){
				for(AppraisalGoods node : response.data.listData){
					// The offset is set only when systemTime is positive; otherwise timeOffset
					// keeps its parsed or default value. For example, systemTime 1,000,500 against
					// a local clock of 1,000,000 gives timeOffset 500.
					if(node.systemTime > 0){
						node.timeOffset = node.systemTime - System.currentTimeMillis();
					}
				}
				// A zero total falls back to the size of this page: total 0 with 3 items gives
				// totalNum 3. A nonzero total is kept even when it differs from the list size.
				if(response.data.totalNum == 0){
					response.data.totalNum = response.data.listData.size();
				}
			}
		}
		return response;
	}

	/**
	 * 初始化等待我鉴定的宝贝列表
	 */
	public static HttpResponse<AppraisalGoodsListResponse> loadPendingList(AppraisalPendingListRequest pendingListRequest) {
		// Same post-processing as loadGoodsList, applied to a pending-list request whose paging
		// the caller has already set.
		HttpResponse<AppraisalGoodsListResponse> response = HttpHelper.request(pendingListRequest, AppraisalGoodsListResponse.class);
		if(response.data != null){
			response.data.listData = response.data.dataList;
			response.data.totalNum = response.data.total;
			if(response.data.listData != null){
				for(AppraisalGoods node : response.data.listData){
					if(node.systemTime > 0){
						node.timeOffset = node.systemTime - System.currentTimeMillis();
					}
				}
				if(response.data.totalNum == 0){
					response.data.totalNum = response.data.listData.size();
				}
			}
		}
		return response;
	}

	/**
	 * 获取宝贝详情
	 */
	public static HttpResponse<String> loadGoodsDetail(long itemId) {
		AppraisalGoodsRequest request = new AppraisalGoodsRequest();
		request.itemId = itemId;
		// The body is returned as a raw String and is not parsed here.
		return HttpHelper.request(request, String.class);
	}


	/**
	 * 提交鉴定报告
	 */
	public static HttpResponse<String> submitReport(long itemId, int resultType, String advise, String reason, boolean invite, String vin) {
		AppraisalSubmitReportRequest submitReportRequest = new AppraisalSubmitReportRequest();
		submitReportRequest.itemId = itemId;
		submitReportRequest.resultType = resultType;
		submitReportRequest.advise = advise;
		submitReportRequest.reason = reason;
		// The boolean is sent as an int flag, 1 for true and 0 for false.
		submitReportRequest.invite = invite ? 1 : 0;
		submitReportRequest.vin = vin;
		return HttpHelper.request(submitReportRequest, String.class);
	}

	/**
	 * 待我鉴定的个数
	 */
	public static HttpResponse<AppraisalPendingCountResponse> loadPendingCount() {
		AppraisalPendingCountRequest pendingCountRequest = new AppraisalPendingCountRequest();
		// The request carries no parameters, and AppraisalPendingCountBusiness reads the count
		// from the response's result field.
		return HttpHelper.request(pendingCountRequest, AppraisalPendingCountResponse.class);
	}

}
