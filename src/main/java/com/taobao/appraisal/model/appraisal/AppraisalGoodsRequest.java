/*
 * Request to grab one item for appraisal, named by itemId. itemId is 0 until the caller sets it.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 抢单
 *
 */
public class AppraisalGoodsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.grapAppraisal";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	
	public long itemId = 0;
}
