/*
 * One page of items, with paging fields and the server time that ItemManager copies into each
 * item.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemList implements IMTOPDataObject {

	public int pageNum;
	public int pageSize;
	public long serverTimeLong;
	public boolean nextPage;
	public Item[] items;

}
