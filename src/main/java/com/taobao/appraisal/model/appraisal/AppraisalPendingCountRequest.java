/*
 * Request for the number of pending items. It has no parameters beyond the API name, version,
 * ecode and session flags.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 待鉴宝贝数量请求
 *
 */
public class AppraisalPendingCountRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.getReordSize";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
