/*
 * Holds one appraisal report with raw int codes for result type, praise and invite. The getters
 * turn those codes into the nested enums by a linear search. An unknown code maps to INVALID for
 * ResultType and Invite, but to NO_COMMENT for Praise.
 */
package com.taobao.auction.model.appraisal;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalReport implements Serializable, IMTOPDataObject {
	/**
	 * 报告Id
	 */
	public long reportId;
	public String advise;

	/**
	 * 喜欢：1，不喜欢：2，未填写：0
	 */
	public int praise;

	/**
	 * 具体说明
	 */
	public String inviteInfo;
	public int invite;

	public long appraiserId;
	public int resultType;
	/**
	 * 基础属性
	 */
	public String props;
	/**
	 * 详细的车况描述
	 */
	public String completeInfo;
	/**
	 * 报告的图片列表
	 */
	public List<String> picList;

	public String reason;
	/**
	 * 图片个数
	 */
	public int picSize;
	public String name;
	public String tel;
	

	public ResultType getResultType() {
		return ResultType.fromCode(resultType);
	}
	
	public Praise getPraise() {
		return Praise.fromCode(praise);
	}

	public Invite getInvite() {
		return Invite.fromCode(invite);
	}
	
	public enum ResultType{
		INVALID(0),REAL(1),FAKE(2),TODO(3),UNKNOWN(4),CAR_COMPLETED(5);
		private int code = 0;
		
		private ResultType(int code){
			this.code = code;
		}
		
		/**
		 * Scans the values in declaration order; for example, code 5 returns CAR_COMPLETED and
		 * code 7 falls through to INVALID.
		 */
		public static ResultType fromCode(int code){
			for (ResultType type : ResultType.values()) {
				if(type.code == code){
					return type;
				}
			}
			return INVALID;
		}
	}
	
	public enum Invite{
		INVALID(-1),NO_INVITAION(0),INVITAION_SENT(1),USER_REJECTED(2),USER_ACCEPTED(3);
		
		private int code = -1;
		
		private Invite(int code){
			this.code = code;
		}
		
		 /**
		  * Code -1 matches INVALID directly, and any other unmatched code also ends at INVALID.
		  */
		 public static Invite fromCode(int code){
			 for (Invite invite : Invite.values()) {
				if(invite.code == code)
					return invite;
			}
			return INVALID;
		}
	}
	
	public enum Praise{
		INVALID(-1),NO_COMMENT(0),PRAISE(1),UNPRAISE(2);
		
		private int code = -1;
		
		private Praise(int code){
			this.code = code;
		}
		
		public int getCode(){
			return code;
		}
		
		public static Praise fromCode(int code){
			for(Praise praise : Praise.values()){
				if(praise.code == code){
					return praise;
				}
			}
			// An unmatched code such as 9 yields NO_COMMENT rather than INVALID, so INVALID comes
			// back only for code -1.
			return NO_COMMENT;
		}
	}
}
