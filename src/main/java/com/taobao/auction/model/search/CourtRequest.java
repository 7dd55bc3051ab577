/*
 * Request carrying only API name, version and flags; SearchManager sends it for every list type
 * other than 1.
 */
package com.taobao.auction.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.GovauctionMTopCommonService.getAllCourtList";
    public String VERSION = "1.0";
    private boolean NEED_SESSION;
    public boolean NEED_ECODE = false;
}
