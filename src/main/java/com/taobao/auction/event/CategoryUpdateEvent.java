/*
 * Carries one Category in a public field, which the constructor sets and anyone holding the event
 * may replace.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.category.Category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryUpdateEvent implements IMTOPDataObject {

    public CategoryUpdateEvent(Category category) {
        this.category = category;
    }

    public Category category;
}
