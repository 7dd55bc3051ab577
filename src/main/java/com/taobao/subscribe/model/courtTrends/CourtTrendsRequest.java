/*
 * Request for a seller's trend feed, paged by cursor and page size, with a fixed API name and
 * version and no session or ECODE.
 */
package com.taobao.subscribe.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsRequest implements IMTOPDataObject {
	public String cursor;
	public int pageSize;
	public String sellerId;
	public String API_NAME = "mtop.taobao.paimai.follow.govQueryFeedByOrgId";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
}
