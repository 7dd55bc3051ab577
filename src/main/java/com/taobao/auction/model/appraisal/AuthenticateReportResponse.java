/*
 * Adds a userTreasureDOList of AuthenticateReport beside the inherited list fields.
 */
package com.taobao.auction.model.appraisal;

import java.util.List;

public class AuthenticateReportResponse extends AppraisalListResponse<AuthenticateReport>{
	
		public List<AuthenticateReport> userTreasureDOList;
}
