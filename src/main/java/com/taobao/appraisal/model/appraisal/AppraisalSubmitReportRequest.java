/*
 * Request that submits an appraiser's report on an item: result code, reason, advice, invite code
 * and vin.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 宝贝提交鉴定报告
 *
 */
public class AppraisalSubmitReportRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.submitReport";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	
	public long itemId = 0;
	public int resultType; // 1，真的；2，假的
	public String reason;
	public String advise;
	public int invite;
	public String vin;
}
