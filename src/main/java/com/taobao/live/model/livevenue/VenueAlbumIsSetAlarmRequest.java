/*
 * Asks whether an album notification is already subscribed, with the same type and outerId fields
 * as the subscribe request; outerId stays zero until set.
 */
package com.taobao.live.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumIsSetAlarmRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.isSub";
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
