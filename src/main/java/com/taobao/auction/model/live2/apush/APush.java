/*
 * Plain push envelope holding app, argument, message id, message type and topic strings.
 */
package com.taobao.auction.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class APush implements IMTOPDataObject {

    public String app;
    public String arg;
    public String msgId;
    public String msgType;
    public String topic;

}
