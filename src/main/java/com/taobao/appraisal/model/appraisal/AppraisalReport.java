/*
 * Appraiser's report on an item, with its codes kept as raw ints. getResultType, getPraise and
 * getInvite turn these codes into enums. Each does so by a linear search over that enum's values
 * and has its own fallback for codes it does not know.
 */
package com.taobao.appraisal.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定师鉴定报告
 *
 */
public class AppraisalReport implements Serializable, IMTOPDataObject {
	
	public int resultType; // 0, 无效的; 1，真的；2，假的； 3，验视待定; 5，车辆检测完成
	public String advise;
	public List<String> picList;
	public String reason;
	public String name; // 鉴定师名字
	public String tel; // 鉴定师电话
	public int invite; // 是否可接受鉴定师邀请, 0 不可邀请，1，可以邀请，2，用户拒绝，3，用户接受, -1 无意义
	public String inviteInfo; // 接受或拒绝邀请时的留言信息
	
	public long reportId;
	
	public String props;
	
	public String completeInfo;
	
	public int praise; // 0, 0未评价；1，好评；2，差评
	
	public int picSize;
	
	public long appraiserId;
	
	/**
	 * Code 4 maps to UNKNOWN, although the field comment lists no 4. An unlisted code such as 7
	 * falls back to INVALID, the same result as code 0.
	 */
	public enum ResultType {
		INVALID(0), REAL(1), FAKE(2), TODO(3), UNKNOWN(4), CAR_COMPLETED(5);
		private int value;
		private ResultType(int v) {
			value = v;
		}
		
		public static ResultType fromValue(int v) {
			for (ResultType en : values()) {
				if (en.value == v) {
					return en;
				}
			}
			return INVALID;
		}
	}
	
	/**
	 * 鉴定结果类型枚举
	 */
	public ResultType getResultType() {
		return ResultType.fromValue(resultType);
	}
	
	/**
	 * Unlike the other two enums, Praise returns NO_COMMENT for an unknown code such as 7 rather
	 * than INVALID. INVALID comes back only for -1. Praise is also the only one that exposes its
	 * code through getValue.
	 */
	public enum Praise {
		INVALID(-1), NO_COMMENT(0), PRAISE(1), UNPRAISE(2);
		private int value;
		private Praise(int v) {
			value = v;
		}
		
		public static Praise fromValue(int v) {
			for (Praise en : values()) {
				if (en.value == v) {
					return en;
				}
			}
			return NO_COMMENT;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * 获取宝贝评价
	 */
	public Praise getPraise() {
		return Praise.fromValue(praise);
	}
	
	public enum Invite {
		INVALID(-1), NO_INVITAION(0), INVITAION_SENT(1), USER_REJECTED(2), USER_ACCEPTED(3);
		private int value;
		private Invite(int v) {
			value = v;
		}
		
		/**
		 * Any code outside -1 to 3, for example 9, returns INVALID, the same as an explicit -1.
		 */
		public static Invite fromValue(int v) {
			for (Invite en : values()) {
				if (en.value == v) {
					return en;
				}
			}
			return INVALID;
		}
	}
	
	/**
	 * 获取鉴定师可邀请状态
	 */
	public Invite getInvite() {
		return Invite.fromValue(invite);
	}
}
