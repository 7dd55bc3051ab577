/*
 * Page of item-trend feed entries returned by the trends API, with paging counters, a cursor and a
 * next-page flag.
 */
package com.taobao.auction.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 描述:宝贝动态返回数据。
 * 
 */
public class TreasureTrendsData implements IMTOPDataObject {

	public int totalCount;
	public int pageSize;
	public int pageNum;
	public int firstPageNum;
	public String cursor;
	public boolean nextPage;
	public TreasureTrendsResult[] items;
	public String serverTime;

}
