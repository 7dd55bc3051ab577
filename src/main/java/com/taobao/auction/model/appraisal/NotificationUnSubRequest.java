/*
 * Same API name and fields as UnSubRequest in the alarm package; AlbumNotificationManager sends it
 * with type 3.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NotificationUnSubRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.unSub";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long type = 0;
    public long outerId = 0;
}
