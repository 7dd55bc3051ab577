/*
 * Request for the user's message summary with ecode set; NEED_SESSION is private and keeps the
 * boolean default of false.
 */
package com.taobao.auction.model.my;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyNewsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.msgremind.mydetails";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	private boolean NEED_SESSION;
}
