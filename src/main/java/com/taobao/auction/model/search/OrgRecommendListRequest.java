/*
 * Request for the recommended organisations list, carrying only API name, version and flags, with
 * ecode on.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 推荐机构列表
 */
public class OrgRecommendListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.seller.getRecommendSellers";
    public String VERSION = "1.0";
    private boolean NEED_SESSION;
    public boolean NEED_ECODE = true;
}
