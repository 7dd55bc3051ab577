/*
 * Item state update carried by a push; PushManager stores these by item id and drops any whose
 * push id is not newer than the last one seen.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemPush implements IMTOPDataObject {
    public long id;
    /**
     * 关闭类型
     * 1 敲定成交
     * 2 流拍
     * 3 管理员操作
     * 4 商家撤拍关闭
     */
    public  int opt;
    public  int sta;
    public String tt;
    public long p;
    public long np;
    public long sp;
    public String curWinnerNo;

}
