/*
 * Holds one page of AlbumItem results with paging fields, and server time given both as a long and
 * as a string.
 */
package com.taobao.auction.model.alarm;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class SubAlbumListResponse extends AppraisalListResponse<AlbumItem> {
    public List<AlbumItem> items;
    public int firstPageNum;
    public int pageNum;
    public int pageSize;
    public boolean nextPage;
    public int totalCount;
    public long serverTimeLong;
    public String serverTime;
}
