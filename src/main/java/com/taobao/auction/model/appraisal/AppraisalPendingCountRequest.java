/*
 * Parameterless request that names the pending-count service call and version, with both flags
 * set.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalPendingCountRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.taobao.paimai.appraisal.getReordSize";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
