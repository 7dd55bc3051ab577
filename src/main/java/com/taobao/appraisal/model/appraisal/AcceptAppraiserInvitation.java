/*
 * Request to accept or decline an appraiser's invitation on a report, carrying the API name,
 * version, ecode and session flags.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 接受/拒绝鉴定师邀请
 *
 */
public class AcceptAppraiserInvitation implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.treasure.acceptAppraiserInvitation";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	
	public long userId = 0;
	public long reportId = 0;
	/**
	 * Left unset, isAccepted stays false.
	 */
	public boolean isAccepted = false;
	public long appraiserId = 0;
	public String name;
	public String tel;
}
