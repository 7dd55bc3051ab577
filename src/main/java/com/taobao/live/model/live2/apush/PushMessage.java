package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Polled batch of pushes; PushManager.convertMessage merges its list.
 */
public class PushMessage implements IMTOPDataObject {
    public static final int ALL = 1;
    public int code;
    public PushInfo[] list;
}
