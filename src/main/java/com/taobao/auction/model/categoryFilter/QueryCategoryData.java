/*
 * Holder with an items array typed as CategoryFilterManager.
 */
package com.taobao.auction.model.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCategoryData implements IMTOPDataObject{
	public CategoryFilterManager[] items;
}
