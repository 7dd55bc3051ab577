/*
 * Paged request object for the follow feed. cursor starts null and pageSize at 30, and both the
 * encoding and session flags are true.
 */
package com.taobao.auction.model.feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFeedRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.follow.queryFeed";
    public String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String cursor = null;
    public int pageSize = 30;
}
