/*
 * MTOP request object for the live init call, naming its API and version and carrying optional
 * album and venue ids.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveInitRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.paimai.tbp.zhiboInit";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    private boolean NEED_SESSION;

    public String albumId;// 专场id
    public String venueId;// 看台id
}
