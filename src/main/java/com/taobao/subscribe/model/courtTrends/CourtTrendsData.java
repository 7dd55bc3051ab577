/*
 * One page of trend feed entries, with a cursor string, page counts, server time and a nextPage
 * flag.
 */
package com.taobao.subscribe.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsData implements IMTOPDataObject {
	public String cursor;
	public int firstPageNum;
	public CourtTrendsResult[] items;
	public boolean nextPage;
	public int pageNum;
	public int pageSize;
	public String serverTime;
	public int totalCount;
}
