/*
 * Request for one call on a single goods item; itemId stays 0 until the caller sets it.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalGoodsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.grapAppraisal";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long itemId = 0;
}
