/*
 * Request for all sellers with only name, version and flags; SearchManager sends it for type 1.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 机构列表接口
 */
public class SellerRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.seller.getAllSellers";
	public String VERSION = "1.0";
	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
}
