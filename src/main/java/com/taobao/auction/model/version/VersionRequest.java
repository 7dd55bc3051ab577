/*
 * Version-check request that sends a fixed platform value of "ANDROID" with the API name and
 * version.
 */
package com.taobao.auction.model.version;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VersionRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.paimai.common.version";
	public String VERSION = "1.0";
	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;

	public String platform = "ANDROID";
}
