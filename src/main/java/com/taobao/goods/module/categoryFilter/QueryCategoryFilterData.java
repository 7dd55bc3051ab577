/*
 * Payload of the category request: requestCategories caches this object, and getCachedData reads
 * it back.
 */
package com.taobao.goods.module.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 分类数据。
 */
public class QueryCategoryFilterData implements IMTOPDataObject{
    public CategoryFilterItem[] items;
}
