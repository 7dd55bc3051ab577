/*
 * Single item nested inside a TreasureTrendsResult, holding its album and item ids, picture,
 * current price, server time, status and type.
 */
package com.taobao.subscribe.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsItem implements IMTOPDataObject {

    public long albumId;
    public String picUrl;
    public long itemId;
    public long currentPrice;
    public String serverTime;
    public int status;
    public int type;
}
