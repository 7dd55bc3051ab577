/*
 * Serializable row wrapper that pairs a venue, and optionally one of its albums, with an item type
 * and a list position.
 */
package com.taobao.auction.model.livevenue;

import java.io.Serializable;

public class VenueItem implements Serializable {
	public int position;
	public int itemType;
	public Venue venue;
	public VenueAlbum album;

	public VenueItem(int itemType, Venue venue, VenueAlbum album, int position) {
		this.itemType = itemType;
		this.venue = venue;
		this.album = album;
		this.position = position;
	}

	/**
	 * Leaves album null, for rows that refer only to a venue.
	 */
	public VenueItem(int itemType, Venue venue, int position) {
		this.itemType = itemType;
		this.venue = venue;
		this.position = position;
	}
}
