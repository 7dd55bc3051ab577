/*
 * Paged request for a user's items, filtered by type. As in the history request, every field is
 * private behind getters and setters, including the API name, version and flags.
 */
package com.taobao.appraisal.model.appraisal;


import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 鉴定报告
 *
 */
public class AuthenticateReportRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.taobao.paimai.treasure.getUserTreasureList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	private long pageSize = 0;
	/**
	 * pageSize, type and pageNum all start at 0, and the setters store any value unchecked.
	 */
	private long type = 0;
	private long pageNum = 0;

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

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	/**
	 * This request calls its page field pageNum, where the other paged requests use pageNo.
	 */
	public long getPageNum() {
		return pageNum;
	}

	public void setPageNum(long pageNum) {
		this.pageNum = pageNum;
	}
}
