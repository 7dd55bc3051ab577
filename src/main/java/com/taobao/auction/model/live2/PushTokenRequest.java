/*
 * Request for a push token; albumId stays zero unless it is set, and fetchPushToken leaves it
 * unset.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushTokenRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.tbp2.getPushToken";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;
    public String VERSION = "1.0";

    //专场id
    public long albumId;

}
