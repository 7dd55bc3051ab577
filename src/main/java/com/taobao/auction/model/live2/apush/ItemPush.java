/*
 * Item state carried in a push, keyed by id; PushManager removes repeats per id and places these
 * in PushInfoWrap.itemMap.
 */
package com.taobao.auction.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemPush implements IMTOPDataObject {

    public long id; // 商品id
    public long p;
    public long np; // 下一口价
    public int sta; // 商品状态
    public String tt; // title
    public int opt; // options
    public String curWinnerNo; // 当前最高出价人号码
    public long sp;
}
