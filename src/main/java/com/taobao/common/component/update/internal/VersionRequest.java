/*
 * Version check request: its fields name the server API, API version and platform for HttpHelper.
 */
package com.taobao.common.component.update.internal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VersionRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.common.version";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	public String platform = "ANDROID";
}
