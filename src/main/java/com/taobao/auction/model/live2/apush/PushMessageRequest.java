/*
 * Polling request for the latest push messages of one album; msgCursor carries the last message
 * id, such as PushManager's cursor.
 */
package com.taobao.auction.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMessageRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.paimai.tbp2.getLatestPushMessage";
    private boolean NEED_SESSION = false;
    public boolean NEED_ECODE = true;
    public String VERSION = "1.0";

    public long albumId;
    public long msgCursor; // 上一次的消息id

}
