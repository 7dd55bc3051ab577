/*
 * Plain data holder with public url and name fields, typed as an IMTOPDataObject.
 */
package com.taobao.auction.model.version;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DownLoadInfo implements IMTOPDataObject {
	public String url;
	public String name;
}
