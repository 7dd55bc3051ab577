/*
 * Subscribe request for an album notification; type chooses the scene as commented below, and
 * outerId carries the album id and stays zero until set.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumAlarmRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.subV3";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    /**
     * 进入页面：0，下单2，提醒：3
     */
    public int type;
    /**
     * albumId
     */
    public long outerId = 0;

}
