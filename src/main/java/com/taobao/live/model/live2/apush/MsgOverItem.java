/*
 * Message text with color values; a PushInfoWrap holds at most one.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgOverItem implements IMTOPDataObject {
    /**
     *获取激励式加价下次减价的时间、价格
     */
    public  String msg;
    public int[] clrs;
}
