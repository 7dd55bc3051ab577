/*
 * Request object for the category API call: API name, version, flags and the catId to query.
 */
package com.taobao.treasure.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getNavCat";
    public String VERSION = "2.0";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = false;
    public String catId;
    public boolean retSubCat = false;
}
