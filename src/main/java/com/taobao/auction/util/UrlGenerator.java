/*
 * Builds full page URLs by appending an id as a query parameter to a fixed path and passing the
 * result to UrlUtil.toFullUrl; detailUrl(42) passes "/paimai/detail/detailV2.html?itemId=42".
 */
package com.taobao.auction.util;

import taobao.auction.base.util.UrlUtil;

public class UrlGenerator {
    public static String detailUrl(long id) {
        return UrlUtil.toFullUrl("/paimai/detail/detailV2.html?itemId=" + id);
    }

    public static String specialUrl(long id) {
        return UrlUtil.toFullUrl("/paimai/v2/special/special.html?albumId=" + id);
    }

    public static String courtMessageUrl(long id) {
        return UrlUtil.toFullUrl("/paimai/v2/notice/courtMessageV2.html?feedId=" + id);
    }
}
