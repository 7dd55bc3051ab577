/*
 * Carries one item's data as an MTOP data object, with a nested Price for its current price and
 * the id and title of the album it belongs to.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailItem implements IMTOPDataObject {
    public long itemId;
    public String pic;
    public String title;
    public Price currentPrice;
    public String albumTitle;
    public long albumId;
    public int auctionType;
    public int status;
    public int itemType;
    public long start;
    public long end;
}
