/*
 * Data object for one album of a venue, with its time window, counts of onlookers, applicants and
 * items, a status code, the current item and its index, and description fields.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbum implements IMTOPDataObject {
	public long albumId;
	public long startTime;
	public long endTime;
	public String title;
	public String picUrl;
	public int onlookCount;
	public int applyCount;
	public int itemCount;
	public int status;
	public long curItemId;
	public int index;
	public int curItemIndex;
	public String albumDescTitle;
	public String albumDescUrl;
	public String startTimeCache;
	public String endTimeCache;
}
