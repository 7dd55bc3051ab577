/*
 * Request object for a keyword search, filled by ItemManager.searchItems with a page size of 30.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemListSearchRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.search";
	public String VERSION = "1.0";
	public String keyword;
	public int pageSize;
	public int page;
	public String sort;
	public int sorder;

	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
}
