/*
 * Request for getAllForLive version 1.0 carrying the album id; LiveInitManager.getAllLive builds
 * it.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AllLiveRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp2.getAllForLive";
    public String VERSION = "1.0";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;

    public long albumId;
}
