/*
 * Holds an auctioneer's head image URL and a short text description.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Auctioneer implements IMTOPDataObject {

    public String headUrl;
    public String brief;

}
