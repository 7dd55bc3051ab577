/*
 * Response type AfficheManager passes to syncRequest: one page of AfficheItem entries plus paging
 * fields.
 */
package com.taobao.auction.model.affichecourt;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAfficheData implements IMTOPDataObject {
	public boolean hasNext;
	public AfficheItem[] noticeList;
	public int pageNo;
	public int pageSize;
	public int totalCount;
}
