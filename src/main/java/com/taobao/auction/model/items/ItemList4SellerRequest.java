/*
 * Request object for a seller's item list, which ItemManager.getSellerItems fills with a page size
 * of 20 and fixed catId and sorder values.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemList4SellerRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.seller.getSellerAuction";
	public String VERSION = "2.0";
	
	public String sellerId;
	public int pageSize;
	public int page;
	public String catId;
	public String sort;
	public int sorder;

	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
}
