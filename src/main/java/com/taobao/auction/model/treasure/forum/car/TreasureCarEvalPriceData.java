/*
 * Price range payload whose two bounds the price manager joins into one string.
 */
package com.taobao.auction.model.treasure.forum.car;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureCarEvalPriceData implements IMTOPDataObject{
	
	public String endPrice;
	public String startPrice;
}
