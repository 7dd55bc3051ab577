/*
 * Descriptive block of a feed entry: id, title, picture, description and status, with start, end
 * and server times as strings.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedInfoData implements IMTOPDataObject {
    public String desc;
    public String endTime;
    public long id;
    public String pic;
    public String serverTime;
    public String startTime;
    public int status;
    public String title;
}
