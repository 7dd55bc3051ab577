/*
 * Venue list response that adds the venues, a last section position, the current start time, a
 * server time and a banner to the shared paged list response.
 */
package com.taobao.auction.model.livevenue;

import com.taobao.auction.model.appraisal.AppraisalListResponse;

import java.util.List;

public class VenueListResponse extends AppraisalListResponse<VenueItem> {
	public List<Venue> items;
	public int lastSectionPosition;
	public long currentStartTime;
	public long serverTimeLong;
	public VenueBanner banner;
}
