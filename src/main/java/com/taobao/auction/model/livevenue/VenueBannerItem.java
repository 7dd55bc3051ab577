/*
 * One banner entry: a picture string and an associated value string.
 */
package com.taobao.auction.model.livevenue;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueBannerItem implements IMTOPDataObject {
	public String pic;
	public String value;
}
