/*
 * Request for one page of a seller's auctions. ItemManager fills sellerId, page, pageSize 20,
 * catId "-1" and sorder -1, and leaves sort null.
 */
package com.taobao.subscribe.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemList4SellerRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.paimai.seller.getSellerAuction";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    public String sellerId;
    public String sort;
    public int sorder;
    public int page;
    public int pageSize;
    public String catId;
}
