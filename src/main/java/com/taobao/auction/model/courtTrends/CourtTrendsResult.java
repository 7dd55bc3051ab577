/*
 * One entry of the court trend feed, with its text, ids, times, type, auction count and the items
 * it shows.
 */
package com.taobao.auction.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsResult implements IMTOPDataObject {
    public String title;
    public String desc;
    public long feedId;
    public long serverTime;
    public int type;
    public int auctionCount;
    public long createTime;
    public CourtTrendsItems[] items;
}
