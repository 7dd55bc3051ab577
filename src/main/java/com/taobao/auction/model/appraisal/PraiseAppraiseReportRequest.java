/*
 * Request rating one report by userId, reportId and appraiserId; praise defaults to 1, which
 * AppraisalReport.Praise maps to PRAISE.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PraiseAppraiseReportRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.praiseAppraiseReport";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long userId = 0;
	public long reportId = 0;
	public long appraiserId = 0;
	public int praise = 1;
}
