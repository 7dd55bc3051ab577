/*
 * Request that submits a saved draft named by treasureId. Its fields are private and reached
 * through getters and setters, so the API name, version and flags can be replaced on each
 * instance.
 */
package com.taobao.appraisal.model.appraisal;


import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交草稿
 *
 */
public class AuthenticateSubmitDraftRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.taobao.paimai.treasure.submitDraftTreasure";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	
	private long treasureId = 0;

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

	public long getTreasureId() {
		return treasureId;
	}

	/**
	 * treasureId starts at 0 and the setter stores any value unchecked. A request sent without
	 * calling this method carries 0.
	 */
	public void setTreasureId(long treasureId) {
		this.treasureId = treasureId;
	}
}
