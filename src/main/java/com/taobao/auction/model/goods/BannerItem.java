/*
 * Plain data object for a banner, with a field-by-field comparison.
 */
package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class BannerItem implements IMTOPDataObject {
	public String pic;
	public String url;
	public String type;
	
	/**
	 * Returns false for null; otherwise true only when pic, url and type are each equal according
	 * to StringUtil.isEqual.
	 */
	public boolean sameAs(BannerItem o) {
		return o != null 
				&& StringUtil.isEqual((CharSequence) o.pic, (CharSequence) pic) 
				&& StringUtil.isEqual((CharSequence) o.url, (CharSequence) url) 
				&& StringUtil.isEqual((CharSequence) o.type, (CharSequence) type);
	}
}
