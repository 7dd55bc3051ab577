/*
 * Subscription list response that adds totalSize and grouped result lists to AppraisalListResponse
 * of Subscribe.
 */
package com.taobao.auction.model.subscribe;

import com.taobao.auction.model.appraisal.AppraisalListResponse;

import java.util.List;

public class SubscribeListResponse extends
		AppraisalListResponse<Subscribe> {

	public int totalSize;
	public List<SubscribeInfo> result;
	
}
