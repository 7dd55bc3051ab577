/*
 * Request to rate an appraiser's report. praise starts at 1, so a request sent without changing it
 * carries 1. userId, reportId and appraiserId all start at 0.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 进行评价
 *
 */
public class PraiseAppraiseReportRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.praiseAppraiseReport";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	public long userId = 0;
	public long reportId = 0;
	public long appraiserId = 0;
	public int praise = 1; // 1, 好评；2，差评
}
