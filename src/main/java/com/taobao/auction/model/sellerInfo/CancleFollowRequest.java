/*
 * Request data object for the mtop follow-cancel call: it sends orgId and needs both session and
 * ecode.
 */
package com.taobao.auction.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CancleFollowRequest implements IMTOPDataObject {
	
	 public String API_NAME = "mtop.taobao.paimai.follow.cancel";
	    public String VERSION = "1.0";
	    public boolean NEED_ECODE = true;
	    public boolean NEED_SESSION = true;
		public String orgId = null;

}
