/*
 * Mutable record of thirteen string fields describing one connection attempt and its session, from
 * start time and result through close type and date. Each field has a plain getter and setter pair
 * with no validation or conversion, so callers fill it in any order and read back exactly what was
 * stored.
 */
package org.android.agoo.net.Entity;


public class ConnectLogEntity {

	private String utdid;
	private String deviceId;
	private String appkey;
	/**
	 * Times and dates here are kept as text; the class imposes no format, so any parsing or
	 * comparison is up to the code that reads them.
	 */
	private String startTime;
	private String ret;
	/**
	 * Stays null until set; nothing ties it to the value of ret, so a failed result with no
	 * reasons can be stored.
	 */
	private String failReasons;
	private String sessionId;
	private String connectionStartDate;
	private String connectionStopDate;
	private String closeConnectionType;
	private String closeConnectionDate;
	private String actionType;
	/**
	 * The count is stored as a string, so a caller incrementing it must parse it and write it back
	 * through setConnectCount.
	 */
	private String connectCount;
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
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getConnectionStartDate() {
		return connectionStartDate;
	}
	public void setConnectionStartDate(String connectionStartDate) {
		this.connectionStartDate = connectionStartDate;
	}
	public String getConnectionStopDate() {
		return connectionStopDate;
	}
	public void setConnectionStopDate(String connectionStopDate) {
		this.connectionStopDate = connectionStopDate;
	}
	public String getCloseConnectionType() {
		return closeConnectionType;
	}
	public void setCloseConnectionType(String closeConnectionType) {
		this.closeConnectionType = closeConnectionType;
	}
	public String getCloseConnectionDate() {
		return closeConnectionDate;
	}
	public void setCloseConnectionDate(String closeConnectionDate) {
		this.closeConnectionDate = closeConnectionDate;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getConnectCount() {
		return connectCount;
	}
	public void setConnectCount(String connectCount) {
		this.connectCount = connectCount;
	}
	
	
}
