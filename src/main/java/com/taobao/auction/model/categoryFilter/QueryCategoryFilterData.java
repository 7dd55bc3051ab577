/*
 * Response data for the filter fetch: the array of CategoryFilterItem entries.
 */
package com.taobao.auction.model.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCategoryFilterData implements IMTOPDataObject{
	public CategoryFilterItem[] items;
}
