/*
 * Bid request for the tbp.bid API version 1.0; quantity defaults to 1, and placeBid does not
 * change it.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBidRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp.bid";
    public String VERSION = "1.0";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;

    public String itemId;
    public long price;
    public int quantity = 1;
}
