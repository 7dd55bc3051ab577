package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fields are private and reached through accessors, unlike the public-field requests. pageNo,
 * pageSize and filterSign stay 0 until their setters are called.
 */
public class AuthenticateHistoryRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.taobao.paimai.appraisal.getReportList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * The page index is named pageNo here, while AuthenticateReportRequest names it pageNum.
	 */
	private long pageNo = 0;
	private long pageSize = 0;
	private long filterSign = 0;
	
	
	/**
	 * @return the aPI_NAME
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * @param aPI_NAME the aPI_NAME to set
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	/**
	 * @return the nEED_ECODE
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	/**
	 * @param nEED_ECODE the nEED_ECODE to set
	 */
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	/**
	 * @return the nEED_SESSION
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	/**
	 * @param nEED_SESSION the nEED_SESSION to set
	 */
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	/**
	 * @return the pageNo
	 */
	public long getPageNo() {
		return pageNo;
	}
	/**
	 * @param pageNo the pageNo to set
	 */
	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * @return the pageSize
	 */
	public long getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
	public long getFilterSign() {
		return filterSign;
	}
	public void setFilterSign(long filterSign) {
		this.filterSign = filterSign;
	}
	
}
