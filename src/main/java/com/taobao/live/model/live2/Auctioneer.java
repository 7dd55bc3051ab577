/*
 * Plain data holder for an auctioneer's head image URL and brief text.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 拍卖师
 */

public class Auctioneer implements IMTOPDataObject {
    public String headUrl;
    public String brief;
}
