/*
 * Profile of the organization behind a feed entry: id, name, type and head image URL.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedOrgInfoData implements IMTOPDataObject {
    public String name;
    public String headUrl;
    public String serverTime;
    public String type;
    public long id;
}
