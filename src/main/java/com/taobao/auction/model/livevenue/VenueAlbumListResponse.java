/*
 * Album item list response that adds the album, its venue, the page of items, a server time, a
 * time offset and the total count to the shared paged list response.
 */
package com.taobao.auction.model.livevenue;

import com.taobao.auction.model.appraisal.AppraisalListResponse;

import java.util.List;

public class VenueAlbumListResponse extends AppraisalListResponse<VenueAlbumItem> {
	public VenueAlbum album;
	public Venue venue;
	public List<VenueAlbumItem> items;
	public long serverTimeLong;

	public long timeOffset;

	public int totalCount;
}
