/*
 * Request object for a category item list, filled by ItemManager.getCategoryItems with a page size
 * of 30.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemListCategoryRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.getAuctionList";
	public String VERSION = "2.0";
	public String catId;
	public int pageSize;
	public int page;
	public String sort;
	public int sorder;

	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
}
