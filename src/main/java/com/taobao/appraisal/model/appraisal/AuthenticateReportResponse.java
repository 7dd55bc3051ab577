package com.taobao.appraisal.model.appraisal;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

/**
 * 鉴定报告返回
 *
 */
public class AuthenticateReportResponse extends AppraisalListResponse<AuthenticateReport> {

	/**
	 * The list is named userTreasureDOList, not dataList as in the other list responses.
	 */
	public List<AuthenticateReport> userTreasureDOList;
}
