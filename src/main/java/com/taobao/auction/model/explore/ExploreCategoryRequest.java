/*
 * Request for the explore home data, naming the API and version and carrying no parameters.
 */
package com.taobao.auction.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategoryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.tao.paimai.client.getSearchHome";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
