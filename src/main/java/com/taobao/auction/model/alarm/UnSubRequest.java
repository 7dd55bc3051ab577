/*
 * MTOP request for the unSub API carrying outerId and type, both 0 until a caller sets them.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UnSubRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.notification.unSub";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long type = 0;
    public long outerId = 0;
}
