/*
 * One trend entry in TreasureTrendsData.items: title, counts, turnover, timing and status values,
 * plus its own array of TreasureTrendsItem.
 */
package com.taobao.subscribe.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsResult implements IMTOPDataObject {

    public int type;
    public String title;
    public long feedId;
    public long turnover;
    public int transactionsNum;
    public int auctionCount;
    public String desc;
    public TreasureTrendsItem[] items;
    public long time;
    public long albumId;
    public long serverTime;
    public long createTime;
    public int status;
}
