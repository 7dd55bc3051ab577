/*
 * Serializable key/value pair with a property id and an order number. Instances compare by order
 * alone, ascending, which Collections.sort relies on.
 */
package com.taobao.auction.model.treasure.forum;

import java.io.Serializable;

public class TreasureForumProperty<T> implements Serializable, Comparable {

	public int order;
	
	public String propId;
	
	public String key;
	
	public T value;

	@Override
	public int compareTo(Object obj) {
		return this.compareOrder((TreasureForumProperty) obj);
	}
	
	public boolean hasValue() {
		return this.value != null;
	}
	
	public int compareOrder(TreasureForumProperty<T> obj) {
		// Order 1 against order 3 gives a negative result, so the lower order sorts first.
		return Integer.valueOf(this.order).compareTo(Integer.valueOf(obj.order));
	}
	
	private static final long serialVersionUID = -4605898957804763044L;
	
}
