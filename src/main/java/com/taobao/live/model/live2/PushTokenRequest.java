/*
 * Request naming the getPushToken API version 1.0 with an albumId, which PushTokenManager fills.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushTokenRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp2.getPushToken";
    public String VERSION = "1.0";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;
    public long albumId;
}
