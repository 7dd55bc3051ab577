/*
 * Paged request for the item list of one album. Paging starts at page 1 with 20 items per page
 * unless the caller changes page and pageSize.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumListRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.tbp2.getAlbumAuctionList";//专场详情
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	public long albumId;
	
	public int page = 1;
	public int pageSize = 20;
}
