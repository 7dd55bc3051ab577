/*
 * Goods payload of banners, columns and goods arrays, cached as JSON by GoodsManager.
 */
package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGoodsData implements IMTOPDataObject {

	public BannerItem[] banners;
	public ColumnsItem[] columns;
	public ADItem[] goods;

}
