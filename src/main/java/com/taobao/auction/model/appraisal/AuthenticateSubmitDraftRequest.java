/*
 * Request that submits one saved draft by treasureId. Its fields are private and reached only
 * through paired getters and setters, which assign directly with no checks.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AuthenticateSubmitDraftRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.taobao.paimai.treasure.submitDraftTreasure";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * Holds 0 until setTreasureId is called.
	 */
	private long treasureId = 0;
	/**
	 * The name, version and flag setters let a caller change the preset call target and flags on
	 * this instance.
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public long getTreasureId() {
		return treasureId;
	}
	public void setTreasureId(long treasureId) {
		this.treasureId = treasureId;
	}
	
	

}
