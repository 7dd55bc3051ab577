/*
 * Request that bids a price on one item; the API name, version and flags travel with it, and
 * quantity defaults to one.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBidRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.tbp.bid";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;
    public String VERSION = "1.0";

    public String itemId;
    public long price;
    public int quantity = 1;

}
