/*
 * Plain data object with four public string fields, used as the element type of
 * QueryGoodsData.goods.
 */
package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ADItem implements IMTOPDataObject {
	public String title;
	public String pic;
	public String url;
	public String type;
}
