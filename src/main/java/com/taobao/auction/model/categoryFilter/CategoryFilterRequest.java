/*
 * Request object for the same getNavCat call as CategoryRequest, but with no category id;
 * retSubCat stays false.
 */
package com.taobao.auction.model.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryFilterRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.paimai.getNavCat";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private boolean retSubCat = false;
}
