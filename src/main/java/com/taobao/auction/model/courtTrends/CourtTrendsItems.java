/*
 * One item shown inside a court trend feed entry, with its title, picture, item id and current
 * price.
 */
package com.taobao.auction.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsItems implements IMTOPDataObject {
    public String serverTime;
    public String title;
    public String picUrl;
    public long itemId;
    public long currentPrice;
}
