/*
 * Parameters for the seller-info call; both flags start false, and SellerInfoManager sets
 * NEED_SESSION on each call from the login state.
 */
package com.taobao.subscribe.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInfoRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.seller.getSellerInfov2";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String sellerId = null;
}
