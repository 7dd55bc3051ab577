/*
 * Pages through the items of one album; page starts at 1 and pageSize at 20 unless changed, with
 * the session flag set and the ecode flag not.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp2.getAlbumAuctionList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    /**
     * 场次ID
     */
    public long albumId;

    /**
     * 当前页
     */
    public int page=1;

    /**
     * 每页数量
     */
    public int pageSize=20;
}
