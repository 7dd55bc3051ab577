/*
 * Request data object for the short-URL call: it sends url without session or ecode.
 */
package com.taobao.auction.model.shorturl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShortUrlRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.getShortUrl";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String url;
}
