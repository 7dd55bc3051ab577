/*
 * Carries show, tabId and height. The Integer.MAX_VALUE default for height is always replaced,
 * because the only constructor assigns it.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 拍卖行tab切换事件
 */
public class SellerTabEvent implements IMTOPDataObject {

    public int height = Integer.MAX_VALUE;

    public SellerTabEvent(boolean show, int tabId, int height) {
        this.show = show;
        this.tabId = tabId;
        this.height = height;
    }

    public boolean show;
    public int tabId;
}
