/*
 * Builds HTTP page URLs for an item detail, a special album and a court message by passing a
 * relative path with the numeric id to UrlUtil.toHttpUrl.
 */
package com.taobao.common.util;

import taobao.auction.base.util.UrlUtil;

public class UrlGenerator {
	public static String getDetailUrl(long pmId){
		return UrlUtil.toHttpUrl("/paimai/detail/detailV2.html?itemId="+pmId);
	}
	
	public static String getSpecialUrl(long albumId){
		return UrlUtil.toHttpUrl("/paimai/v2/special/special.html?albumId="+albumId);
	}
	
	public static String getCourtMessageUrl(long feedId){
		return UrlUtil.toHttpUrl("/paimai/v2/notice/courtMessageV2.html?feedId="+feedId);
	}
}
