/*
 * A single item listed in a feed entry, with id, picture, title, price and start time.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedItemData implements IMTOPDataObject {
    public long id;
    public String pic;
    public long price;
    public String startTime;
    public String title;
}
