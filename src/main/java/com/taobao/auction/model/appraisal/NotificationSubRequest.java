/*
 * Request for the subV3 API carrying outerId and type, both 0 until set; AlbumNotificationManager
 * sets type to 3.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NotificationSubRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.subV3";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long type = 0;
    public long outerId = 0;
}
