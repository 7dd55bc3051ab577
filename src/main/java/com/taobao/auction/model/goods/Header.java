/*
 * Plain data object holding arrays of banner items and column items.
 */
package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Header implements IMTOPDataObject {
	public BannerItem[] bannerItems;
	public ColumnsItem[] columnsItems;
}
