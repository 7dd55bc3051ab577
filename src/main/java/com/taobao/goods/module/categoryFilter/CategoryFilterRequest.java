/*
 * Parameters for the category request: the public fields give the API name and version and mark it
 * as needing no encoding.
 */
package com.taobao.goods.module.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryFilterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getNavCat";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    private boolean retSubCat = false;

    public CategoryFilterRequest() {

    }
}
