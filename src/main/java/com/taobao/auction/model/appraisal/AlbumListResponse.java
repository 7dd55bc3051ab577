/*
 * Response for an album list page that combines album header data, such as seller, venue and alarm
 * status, with a page of AlbumListItem entries and paging fields.
 */
package com.taobao.auction.model.appraisal;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class AlbumListResponse extends AppraisalListResponse<AlbumListItem> {
    public long albumId;
    public String sellerNick;
    public int venueId;
    public boolean alarmStatus;
    public String title;
    public String picUrl;
    /**
     * Start and end each arrive three ways: as a view string, as a long and as a plain string.
     */
    public String startViewTime;
    public long startTimeLong;
    public String startTime;
    public String endViewTime;
    public long endTimeLong;
    public String endTime;
    public String serverTime;
    public long serverTimeLong;
    public int albumType;
    public int applyCnt;
    public List<AlbumListItem> items;
    public int index;
    public boolean nextPage;
    public int firstPageNum;
    public int pageNum;
    public int pageSize;
    public int totalCount;
}
