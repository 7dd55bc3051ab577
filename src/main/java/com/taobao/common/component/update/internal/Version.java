/*
 * Version check reply: build number, name, force flag, prompt and download address.
 */
package com.taobao.common.component.update.internal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Version implements IMTOPDataObject {
	public int versionCode;
	public String mVersionName;
	public boolean forceUpdate;
	public String url;
	public String msg;
}
