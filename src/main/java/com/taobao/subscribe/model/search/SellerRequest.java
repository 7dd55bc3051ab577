/*
 * Request for the full seller list, used by SearchManager.loadSellerList when type is 1; it has no
 * parameters.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.seller.getAllSellers";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION;
}
