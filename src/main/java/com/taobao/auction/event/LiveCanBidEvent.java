/*
 * Pairs a LiveBidData with a confirm-clickable flag; both are public fields filled directly by
 * callers.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.live.LiveBidData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveCanBidEvent implements IMTOPDataObject {

    public LiveBidData liveBidData;

    public boolean isConfirmClickable;
}
