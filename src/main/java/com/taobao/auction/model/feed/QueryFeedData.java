/*
 * One page of feed results: QueryFeedOrgData entries, a cursor and nextPage flag for paging on,
 * plus counts and server time.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedData implements IMTOPDataObject {
    public QueryFeedOrgData[] items;
    public String cursor;
    public boolean nextPage;
    public String serverTime;
    public boolean isFromCache;
    public int totalCount;
    //当前一页的个数
    public int pageSize;
    public int pageNumber;
    public int followCnt;
}
