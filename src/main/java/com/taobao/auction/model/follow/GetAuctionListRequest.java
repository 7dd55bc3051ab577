/*
 * Request for the auction list, carrying feedId (0 unless set) and marked as needing a session.
 */
package com.taobao.auction.model.follow;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAuctionListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.follow.getAuctionList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long feedId =0;
}
