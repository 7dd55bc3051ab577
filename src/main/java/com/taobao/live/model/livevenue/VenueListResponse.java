/*
 * Venue list page: server time, banner, venues, the start time the server reports and a last
 * section position.
 */
package com.taobao.live.model.livevenue;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class VenueListResponse extends AppraisalListResponse<VenueItem> {

    public long serverTimeLong;

    public VenueBanner banner;

    public List<Venue> items;

    /**
     * 服务器给出的clientStartTime
     */
    public long currentStartTime;

    public int lastSectionPosition;
}
