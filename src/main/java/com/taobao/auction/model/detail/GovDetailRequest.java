/*
 * Request object for the government-auction detail API, built by DetailManager.getGovDetail or by
 * DetailType.getDetailApi when itemType is 2.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GovDetailRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.GovauctionMTopDetailService.queryItemDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;
    public String itemId;
}
