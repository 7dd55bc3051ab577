/*
 * Event wrapping a list of Bid records; it stores the list reference given to the constructor.
 */
package com.taobao.live.event;

import com.taobao.live.model.live2.apush.Bid;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBidChangeEvent implements IMTOPDataObject {
    public List<Bid> bidList;

    public LiveBidChangeEvent(List<Bid> bidList) {
        this.bidList = bidList;
    }
}
