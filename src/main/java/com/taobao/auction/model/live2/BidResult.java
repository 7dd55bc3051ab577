/*
 * Reply to a bid request, parsed by LiveBidManager: a status code and a message.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BidResult implements IMTOPDataObject {

    public int status;
    public String msg;

}
