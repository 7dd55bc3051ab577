/*
 * Request object for the regular auction detail API; its id field carries the item id.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.getDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION;

    public String id;
}
