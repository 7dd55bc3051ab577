package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class ColumnsItem implements IMTOPDataObject {
	public String title;
	public String subTitle;
	public String logo;
	public String target;
	
	/**
	 * Compares title, subTitle, logo and target field by field; a null argument returns false
	 * instead of throwing.
	 */
	public boolean sameAs(ColumnsItem o) {
		return o != null
				&& StringUtil.isEqual((CharSequence) o.title, (CharSequence) title) 
				&& StringUtil.isEqual((CharSequence) o.subTitle, (CharSequence) subTitle)
				&& StringUtil.isEqual((CharSequence) o.logo, (CharSequence) logo)
				&& StringUtil.isEqual((CharSequence) o.target, (CharSequence) target);
	}
}
