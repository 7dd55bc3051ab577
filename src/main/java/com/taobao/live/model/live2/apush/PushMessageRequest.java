package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the latest pushes of one album after a message cursor;
 * PushManager.requestPushMessage sets albumId and msgCursor.
 */
public class PushMessageRequest implements IMTOPDataObject {
    private boolean NEED_SESSION;
    public String API_NAME = "mtop.taobao.paimai.tbp2.getLatestPushMessage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public long albumId;
    public long msgCursor;
}
