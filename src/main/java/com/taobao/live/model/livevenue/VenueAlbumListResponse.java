/*
 * Album item page: adds the venue, the album, all of its items and a total count, plus two server
 * time values, on top of the shared list response type.
 */
package com.taobao.live.model.livevenue;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class VenueAlbumListResponse extends AppraisalListResponse<VenueAlbumItem> {

    /**
     * 场次信息
     */
    public Venue venue;

    /**
     * 专场信息
     */
    public VenueAlbum album;

    /**
     * 此专场所有商品
     */
    public List<VenueAlbumItem> items;

    /**
     * 全部数量
     */
    public int totalCount;

    public long timeOffset;

    public long serverTimeLong;
}
