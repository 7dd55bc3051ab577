/*
 * MTOP request for the getMySubAlbum API; it sets NEED_SESSION, and page and pageSize stay 0
 * unless a caller sets them.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubAlbumRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.getMySubAlbum";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long page = 0;
    public long pageSize = 0;
}
