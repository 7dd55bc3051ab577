/*
 * Request for the list of items awaiting appraisal. It carries no parameters, only the API name,
 * version, ecode and session flags.
 */
package com.taobao.appraisal.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取待鉴定宝贝列表请求
 *
 */
public class AppraisalGoodsListRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.appraisal.getTreasureList";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
