/*
 * Banner payload holding the list of banner entries.
 */
package com.taobao.auction.model.livevenue;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueBanner implements IMTOPDataObject {
	public List<VenueBannerItem> items;
}
