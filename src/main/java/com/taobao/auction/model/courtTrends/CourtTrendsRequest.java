/*
 * Request for a seller's court trend feed, naming the API and version and carrying the cursor,
 * seller id and page size that CourtTrendsManager sets.
 */
package com.taobao.auction.model.courtTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtTrendsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.follow.govQueryFeedByOrgId";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String cursor;
    public String sellerId;
    public int pageSize;
}
