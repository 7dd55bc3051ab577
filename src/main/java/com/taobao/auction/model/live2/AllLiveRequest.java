/*
 * Request that loads a whole live album in one call; the API name, version and flag fields travel
 * with it, and albumId picks the album.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AllLiveRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.tbp2.getAllForLive";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;
    public String VERSION = "1.0";

    public long albumId;

}
