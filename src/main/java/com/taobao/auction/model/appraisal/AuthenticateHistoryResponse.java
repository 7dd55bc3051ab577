/*
 * Adds dataList and total beside the inherited listData and totalNum.
 */
package com.taobao.auction.model.appraisal;

import java.util.List;

public class AuthenticateHistoryResponse extends AppraisalListResponse<AuthenticateHistory>{
	
	public List<AuthenticateHistory> dataList;
	public int total;
}
