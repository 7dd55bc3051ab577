/*
 * Request object for the follow auction-list API: the upper-case fields name the API, its version
 * and the encode and session flags, and feedId starts at 0.
 */
package com.taobao.subscribe.model.follow;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAuctionListRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.taobao.paimai.follow.getAuctionList";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	
	public long feedId = 0L;

}
