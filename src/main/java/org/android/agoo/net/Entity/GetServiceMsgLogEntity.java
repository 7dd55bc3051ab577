/*
 * Mutable record of ten string fields for one message-fetch attempt: identifiers, start time,
 * result and failure reasons, plus acknowledgement time and success. Getters and setters store and
 * return values unchanged with no checks, and unset fields read as null.
 */
package org.android.agoo.net.Entity;


public class GetServiceMsgLogEntity {

	private String utdid;
	
	private String deviceId;
	private String appkey;
	private String startTime;
	private String ret;
	private String failReasons;
	private String ackTime ;
	/**
	 * The success flag is held as text rather than a boolean, so readers must compare the string
	 * themselves.
	 */
	private String ackIsSuccess;
	private String actionType;
	/**
	 * Several message ids fit in this one string; the class defines no separator and never splits
	 * them.
	 */
	private String msgIds;
	
	public String getUtdid() {
		return utdid;
	}
	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getFailReasons() {
		return failReasons;
	}
	public void setFailReasons(String failReasons) {
		this.failReasons = failReasons;
	}
	public String getAckTime() {
		return ackTime;
	}
	public void setAckTime(String ackTime) {
		this.ackTime = ackTime;
	}
	public String getAckIsSuccess() {
		return ackIsSuccess;
	}
	public void setAckIsSuccess(String ackIsSuccess) {
		this.ackIsSuccess = ackIsSuccess;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getMsgIds() {
		return msgIds;
	}
	public void setMsgIds(String msgIds) {
		this.msgIds = msgIds;
	}
	
	
}
