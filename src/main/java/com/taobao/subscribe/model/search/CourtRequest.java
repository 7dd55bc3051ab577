/*
 * Request for the full court list, used by SearchManager.loadSellerList for any type other than 1;
 * it carries no parameters.
 */
package com.taobao.subscribe.model.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CourtRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.GovauctionMTopCommonService.getAllCourtList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;
}
