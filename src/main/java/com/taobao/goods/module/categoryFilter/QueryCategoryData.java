/*
 * Data object with a single public items array field.
 */
package com.taobao.goods.module.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCategoryData implements IMTOPDataObject {
    public CategoryFilterManager[] items;

}
