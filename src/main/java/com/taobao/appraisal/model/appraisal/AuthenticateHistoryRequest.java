/*
 * Paged, filterable request for the appraisal list. Unlike the requests with public fields, every
 * field here is private and reached only through getters and setters. As a result, the API name,
 * version, ecode and session flags can also be replaced on each instance.
 */
package com.taobao.appraisal.model.appraisal;


import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定列表
 *
 */
public class AuthenticateHistoryRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.taobao.paimai.appraisal.getReportList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	private long pageNo = 0;
	/**
	 * pageNo, pageSize and filterSign all start at 0 and are sent as whatever the setters last
	 * stored.
	 */
	private long pageSize = 0;
	
	/**
	 * 筛选器
	 */
	private long filterSign = 0;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public long getPageNo() {
		return pageNo;
	}

	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The setters store values without any range check, so a negative page number, page size or
	 * filter value is kept exactly as given.
	 */
	public long getFilterSign() {
		return filterSign;
	}

	public void setFilterSign(long filterSign) {
		this.filterSign = filterSign;
	}
	

}
