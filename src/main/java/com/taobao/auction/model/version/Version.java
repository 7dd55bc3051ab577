package com.taobao.auction.model.version;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Version info returned by the server: version name and code, a download URL, an upgrade message
 * and a forced-update flag.
 */
public class Version implements IMTOPDataObject {
	public String mVersionName;
	public int versionCode;
	public String url;

	// 新增功能描述
	public String msg;

	// true强制升级、false可选
	public boolean forceUpdate;

}
