/*
 * Event carrying the category chosen once a selection has been handled.
 */
package com.taobao.treasure.event;

import com.taobao.treasure.category.Category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryUpdateEvent implements IMTOPDataObject{
    public Category category;

    public CategoryUpdateEvent(Category category) {
        this.category = category;
    }
}
