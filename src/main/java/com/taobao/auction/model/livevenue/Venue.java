/*
 * Data object for one venue and its seller: contact and location text, a date value and the list
 * of albums held by the venue.
 */
package com.taobao.auction.model.livevenue;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Venue implements IMTOPDataObject {
	public long sellerId;
	public String sellerIcon;
	public String sellerName;
	public long venueId;
	public String venueName;
	public String venueTel;
	public String venueCity;
	public String venueAddress;
	public String venueDesc;
	public long date;
	public List<VenueAlbum> albumList;
}
