/*
 * Holds one banner's picture, link and type strings, and compares banners field by field.
 */
package com.taobao.common.model.goods;


import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class BannerItem implements IMTOPDataObject {
    public String pic;
    public String url;
    public String type;

    /**
     * True only when o is non-null and all three fields match, with two nulls counting as equal.
     */
    public boolean sameAs(BannerItem o) {
        return o != null &&
                StringUtil.nullSafeEquals(o.pic, pic) &&
                StringUtil.nullSafeEquals(o.url, url) &&
                StringUtil.nullSafeEquals(o.type, type);
    }
}
