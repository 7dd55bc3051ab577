/*
 * One feed entry: the posting organization's info, the feed id and type, its items with their
 * count, and an info block.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedOrgData implements IMTOPDataObject {
    public QueryFeedOrgInfoData orgInfo;
    public long feedId;
    public int feedType;
    public QueryFeedItemData[] items;
    public int itemCnt;
    public QueryFeedInfoData info;
    public long time;
    public String serverTime;
}
