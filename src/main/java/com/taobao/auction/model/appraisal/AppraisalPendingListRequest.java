/*
 * Paged request for the pending list; pageNo and pageSize are longs that stay 0 until set.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppraisalPendingListRequest implements IMTOPDataObject  {
	
	public String API_NAME = "mtop.taobao.paimai.appraisal.getRecordList";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long pageNo = 0;
	public long pageSize = 0;
}
