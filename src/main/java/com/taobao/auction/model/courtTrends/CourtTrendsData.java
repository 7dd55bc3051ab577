/*
 * Holds one page of the court trend feed: its entries, paging fields, a cursor, the server time
 * and the total count.
 */
package com.taobao.auction.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsData implements IMTOPDataObject {
    public String cursor;
    public CourtTrendsResult[] items;
    public boolean nextPage;
    public int pageNum;
    public int pageSize;
    public int firstPageNum;
    public String serverTime;
    /**
     * 总数
     */
    public int totalCount;
}
