/*
 * Request parameters for listing a seller's items; ItemManager.listBySeller fills it and passes it
 * to HttpHelper.request, leaving sort unset.
 */
package com.taobao.treasure.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <p>卖家id搜索请求</p>
 */
public class ItemList4SellerRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.paimai.seller.getSellerAuction";
	public String VERSION = "2.0";
	private boolean NEED_SESSION;
    public boolean NEED_ECODE = false;
	
	public String sellerId;	
 	public String catId;
 	//页码
 	public int page;
 	//每页条数
 	public int pageSize;
	//排序方式
 	public int sorder;
 	//排序属性
	public String sort;
	
}
