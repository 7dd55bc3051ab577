/*
 * Request object for the item-type lookup; DetailManager.getDetailType fills itemId and parses the
 * reply as DetailType.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailTypeRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.GovauctionMTopCommonService.getItemType";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    public String itemId;
}
