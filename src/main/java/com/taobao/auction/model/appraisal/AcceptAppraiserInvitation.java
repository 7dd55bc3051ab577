/*
 * Request for answering an appraiser's invitation; the ids default to 0 and isAccepted to false
 * until the caller sets them.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AcceptAppraiserInvitation implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.treasure.acceptAppraiserInvitation";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
    public String name;
	public String tel;
	public long userId = 0;
	public long reportId = 0;
	public boolean isAccepted = false;
	public long appraiserId = 0;
	
}
