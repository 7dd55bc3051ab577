/*
 * Default property that also carries the brand's display name, with the brand property id passed
 * on as propId.
 */
package com.taobao.auction.model.treasure.forum;

public class TreasureForumPropertyBrand extends TreasureForumPropertyDefault {

	public TreasureForumPropertyBrand(String key, CharSequence value,
			String brandPid, String brandValue) {
		super(key, value, brandPid);
		this.brandName = brandValue;
	}

	public String brandName;
	
	private static final long serialVersionUID = 1993847927194338229L;
	
}
