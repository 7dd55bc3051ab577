/*
 * Request for the home album list with no parameters and ecode off; NEED_SESSION is private and
 * keeps its default of false.
 */
package com.taobao.auction.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取拍卖首页专场列表的请求参数定义
 */
public class PmpHomeRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.getPmpHome";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION;
	
}
