/*
 * Request object for the getNavCat call, version 2.0, carrying the category id, with retSubCat
 * left false.
 */
package com.taobao.auction.model.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.paimai.getNavCat";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public String catId;
    public boolean retSubCat = false;
}
