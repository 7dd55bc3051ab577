/*
 * Paged request for calendar venue data starting at startDate, which defaults to 0. Paging starts
 * at page 1 with 5 venues per page.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueListRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.tbp2.getVenueList";//日历数据
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	public long startDate = 0;
	public int page = 1;
	public int pageSize = 5;
}
