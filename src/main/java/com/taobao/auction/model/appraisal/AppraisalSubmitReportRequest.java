/*
 * Request that submits a report for itemId, carrying raw int resultType and invite codes plus
 * advise, reason and vin strings.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalSubmitReportRequest implements IMTOPDataObject {

	
	public String API_NAME = "mtop.taobao.paimai.appraisal.submitReport";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	/**
	 * 当前标的的itemId
	 */
	public long itemId = 0;
	
	public int resultType;
	
	public int invite;
	public String advise;
	public String reason;
	public String vin;
}
