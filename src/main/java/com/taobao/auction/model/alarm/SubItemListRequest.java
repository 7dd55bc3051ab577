/*
 * Request for the getMySubItem API with the same fields as SubAlbumRequest; page and pageSize
 * default to 0.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubItemListRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.paimai.notification.getMySubItem";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long page = 0;
    public long pageSize = 0;
}
