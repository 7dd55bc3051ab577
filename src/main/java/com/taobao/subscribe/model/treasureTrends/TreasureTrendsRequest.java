/*
 * Parameters for the trend feed call, with both flags false; TreasureTrendsManager fills cursor,
 * pageSize and sellerId on each call.
 */
package com.taobao.subscribe.model.treasureTrends;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.follow.pmpQueryFeedByOrgId";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String cursor;

    public int pageSize;

    public String sellerId;
}
