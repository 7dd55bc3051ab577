/*
 * Paged request object for one seller's feed list. sellerId and cursor start null, pageSize is 30,
 * and the encoding and session flags are false.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySellerFeedRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.seller.getFeedList";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String cursor = null;
    public int pageSize = 30;
    public String sellerId = null;
}
