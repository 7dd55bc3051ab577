/*
 * Request data object for the seller-info call. SellerInfoManager sets sellerId, and turns
 * NEED_SESSION on when a user is logged in.
 */
package com.taobao.auction.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SellerInfoRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.seller.getSellerInfov2";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
	public String sellerId = null;
	
}
