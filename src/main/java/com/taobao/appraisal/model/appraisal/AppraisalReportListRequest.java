/*
 * Request for the report details of one item, keyed by userId and treasureId. Both are 0 until the
 * caller sets them.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定报告请求
 *
 */
public class AppraisalReportListRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.getReportDetailList";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	public long userId = 0;
	public long treasureId = 0;
}
