/*
 * Holds one followed auction entry from the follow API. The raw int codes for type and status stay
 * in public fields and are turned into the nested enums only when read, with any code that has no
 * match becoming INVALID.
 */
package com.taobao.subscribe.model.follow;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BriefItem implements IMTOPDataObject {
	
	public enum Status {
		INVALID(-1), PREPARE(0), GOING(1), OVER_SOLD(2),
		OVER_UNSOLD(4);
		
		private int value;
		
		private Status (int value) { this.value = value; }
		
		/**
		 * Codes 3 and 5 are folded into 2 before the scan, so fromValue(5) returns OVER_SOLD,
		 * while fromValue(7) matches nothing and returns INVALID.
		 */
		public static Status fromValue(int value) {
			if (value == 3 || value == 5) {
				value = 2; //状态码3和5都合并为成交状态(2)
			}
			for (Status item : Status.values()) {
				if (item.value == value) {
					return item;
				}
			}
			return INVALID;
		}
	}
	
	public enum Type {
		INVALID(-1), TREASURE(1), JUDICIAL(2);
		
		private int value;
		
		private Type (int value) { this.value = value; }
		
		public static Type fromValue(int value) {
			for (Type item : Type.values()) {
				if (item.value == value) {
					return item;
				}
			}
			return INVALID;
		}
	}
	
	public long itemId;
	public long albumId;
	public String title;
	public String picUrl;
	
	public long currentPrice;
	public int type;
	public int status;
	public long createTime;
	
	/**
	 * The enum is built on each call, so an unknown code gives INVALID rather than null.
	 */
	public Type getType() {
		return Type.fromValue(type);
	}
	
	public Status getStatus() {
		return Status.fromValue(status);
	}
}
