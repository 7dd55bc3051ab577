/*
 * Request object holding the API name and version for the call made by GoodsManager.fetchGoods.
 */
package com.taobao.auction.model.goods;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.paimai.client.getGoodsExhibition";
	public String VERSION = "2.0";

	private boolean NEED_SESSION;
	public boolean NEED_ECODE = false;
}
