/*
 * String-valued property whose constructors default order to 0 and turn a null value into an empty
 * string. hasValue requires a non-empty string, so it returns false in that case.
 */
package com.taobao.auction.model.treasure.forum;

public class TreasureForumPropertyDefault extends TreasureForumProperty<String> {

	public TreasureForumPropertyDefault(){}
	
	public TreasureForumPropertyDefault(String key, String value, String propId) {
		this(0, key, value, propId);
	}
	
	public TreasureForumPropertyDefault(String key, CharSequence value, String propId) {
		this(0, key, value, propId);
	}
	
	public TreasureForumPropertyDefault(int order, String key, CharSequence value, String propId) {
		this.order = order;
		this.key = key;
		this.value = (value != null ? value.toString() : "");
		this.propId = propId;
	}
	
	@Override
	public boolean hasValue() {
		return this.value != null && this.value.length() > 0;
	}
	
	private static final long serialVersionUID = 6731253393236072886L;
	
}
