/*
 * One trend feed entry: its id, title, description, type, times, auction count and the items it
 * lists.
 */
package com.taobao.subscribe.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsResult implements IMTOPDataObject {
	public int auctionCount;
	public long createTime;
	public String desc;
	public long feedId;
	public CourtTrendsItems[] items;
	public long serverTime;
	public String title;
	public int type;
}
