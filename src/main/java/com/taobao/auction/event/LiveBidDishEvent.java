/*
 * Has no constructor; callers fill the public fields directly.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.live.BidItem;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBidDishEvent implements IMTOPDataObject {

    //是否缴纳保证金
    public boolean paidForegift;
    /**
     * Starts at -1 rather than 0 until a caller sets a status.
     */
    public int itemStatus = -1;
    public String itemId;
    public long[] priceList;
    public boolean isInit;
    public boolean lock;
    public boolean canBid;
    public String canNotBidMsg;
    public BidItem[] bidItems;
}
