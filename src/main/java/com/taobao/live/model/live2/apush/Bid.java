/*
 * Bid event carried by a push; if the same push also keeps its item, PushManager copies that
 * item's id into itemId while merging.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Bid implements IMTOPDataObject {
    /**
     *0,"",
     1,"成交",
     2,"加价",
     3,"退款",
     4,"退保证金"
     */
    public int sta;
    public  long itemId;
    /**
     *当前价格（sta=1时此字段表示成交价格）
     */
    public long p;
    /**
     * 竞买人用户ID
     */
    public long uid;
    /**
     * 竞买人竞买号
     */
    public String pno;
}
