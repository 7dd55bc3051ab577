/*
 * List reply typed with AuthenticateHistory; total and dataList hold the total and the returned
 * history rows.
 */
package com.taobao.appraisal.model.appraisal;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

/**
 * 鉴定列表返回
 *
 */
public class AuthenticateHistoryResponse extends AppraisalListResponse<AuthenticateHistory> {

	public int total;
	public List<AuthenticateHistory> dataList;
}
