/*
 * One category entry from the category response, holding its id, display and original names, a
 * count kept as text, and a leaf flag.
 */
package com.taobao.goods.module.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 分类对象。
 */
public class CategoryFilterItem implements IMTOPDataObject {
    public String catName;
    public String categoryId;
    public String originalName;
    public boolean leaf;
    public String num;

    @Override
    public String toString() {
        // 统一打印，方便查看。
        return categoryId + "," + catName + "," + originalName + "," + num + "," + leaf;
    }
}
