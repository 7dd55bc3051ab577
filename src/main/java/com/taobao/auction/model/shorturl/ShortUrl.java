/*
 * Response body of the short-URL request.
 */
package com.taobao.auction.model.shorturl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShortUrl implements IMTOPDataObject {
	public String result;// 短址
}
