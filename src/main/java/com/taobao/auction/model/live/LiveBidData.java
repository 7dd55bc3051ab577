/*
 * Bid result for one item: current price, allowed increments as both longs and strings, a bid
 * status with its message, the last bid and the deposit flag.
 */
package com.taobao.auction.model.live;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBidData implements IMTOPDataObject {
    public String itemId;
    // 当前价格
    public long price;
    // 可加价幅度
    public long[] priceListLong;
    // 可加价幅度
    public List<String> priceListString;
    // 本次操作的状态，主要适用单场次时，可能出现本来出现价格，但是由于局部状态禁止，而出现的禁止串
    public int bidStatus;
    public String nowStatusMsg;
    // 最后一次出价信息
    public BidItem lastBidItem;
    // 是否交纳保证金
    public boolean paidForegift;
}
