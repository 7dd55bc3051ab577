/*
 * Paged request for pending items. pageNo and pageSize both start at 0 and keep that value until
 * the caller sets them.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取待鉴宝贝列表请求
 *
 */
public class AppraisalPendingListRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.getRecordList";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	/**
	 * API 参数
	 */
	public long pageNo = 0;
	public long pageSize = 0;
}
