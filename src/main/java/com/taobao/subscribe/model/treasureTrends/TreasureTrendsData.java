/*
 * One page of trend results decoded by TreasureTrendsManager, with the paging values pageNum,
 * firstPageNum, pageSize, nextPage and cursor, and the results in items.
 */
package com.taobao.subscribe.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsData implements IMTOPDataObject {

    public int totalCount;
    public TreasureTrendsResult[] items;
    public String serverTime;
    public int pageNum;
    public int firstPageNum;
    public boolean nextPage;
    public int pageSize;
    public String cursor;
}
