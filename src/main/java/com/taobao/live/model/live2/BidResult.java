/*
 * Response body that LiveBidManager.placeBid parses, holding a status code and a message.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BidResult implements IMTOPDataObject {
    public int status;
    public String msg;
}
