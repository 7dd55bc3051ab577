/*
 * Plain holder, not an MTOP data object, for an album's header data, with times kept both as
 * strings and as longs, plus a time offset.
 */
package com.taobao.auction.model.appraisal;

public class AlbumListHeaderItem {
    public long albumId;
    public String sellerNick;
    public int venueId;
    public boolean alarmStatus;
    public String title;
    public String picUrl;
    public String startTime;
    public long startTimeLong;
    public String endTime;
    public long endTimeLong;
    public String serverTime;
    public long serverTimeLong;
    public long timeOffset;
    public int albumType;
    public int applyCnt;
}
