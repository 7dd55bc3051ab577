/*
 * Polling reply: a code and the array of push entries that buildWrap processes.
 */
package com.taobao.auction.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMessage implements IMTOPDataObject {

    public static final int ALL = 1;
    public int code;
    public PushInfo[] list;
}
