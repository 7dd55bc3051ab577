/*
 * Holds the title, subtitle, logo and target strings of one column entry, readable through public
 * fields or getters, and compares two entries field by field without failing on nulls.
 */
package com.taobao.common.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class ColumnsItem implements IMTOPDataObject {
	public String title;
	public String subTitle;
	public String logo;
	public String target;

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getLogo() {
		return logo;
	}

	public String getTarget() {
		return target;
	}
	
	/**
	 * Compares title, subTitle, logo and target field by field; a null argument returns false
	 * instead of throwing.
	 */
	public boolean sameAs(ColumnsItem o) {
		// The CharSequence casts make each call resolve to StringUtil's CharSequence overload of
		// nullSafeEquals; the chain stops at the first differing field.
		return o != null
				&& StringUtil.nullSafeEquals((CharSequence) o.title, (CharSequence) title) 
				&& StringUtil.nullSafeEquals((CharSequence) o.subTitle, (CharSequence) subTitle)
				&& StringUtil.nullSafeEquals((CharSequence) o.logo, (CharSequence) logo)
				&& StringUtil.nullSafeEquals((CharSequence) o.target, (CharSequence) target);
	}
}
