/*
 * MTOP request object for the live polling call. LiveManager.pollLive sets the album, item and
 * last bid ids only when they are not blank.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LoopRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp.loop";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    private boolean NEED_SESSION;
    public String lastBid;//出价ID
    public String auctionId;//宝贝id
    public String albumId;// 专场id
}
