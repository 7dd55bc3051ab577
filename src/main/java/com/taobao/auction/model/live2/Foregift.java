/*
 * Deposit data: an alias name, the applied auctions and an album-wide applied flag.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Foregift implements IMTOPDataObject {

    public String aliasName;
    public ForegiftItem[] applyAuctions;
    public boolean applyAlbum;

}
