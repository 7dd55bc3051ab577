/*
 * Holds a list of Bids. The constructor stores the caller's list reference itself, so later
 * changes to that list are visible here.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.live2.apush.Bid;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 出价变化事件
 */
public class LiveBidChangeEvent implements IMTOPDataObject {

    public LiveBidChangeEvent(List<Bid> bidList) {
        this.bidList = bidList;
    }

    //消息体
    public List<Bid> bidList;

}
