/*
 * Event selecting a category at a list position; when fromSlide is false, the receiving fragment
 * also toggles its expanded grid.
 */
package com.taobao.treasure.event;

import com.taobao.treasure.category.Category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategorySlideEvent implements IMTOPDataObject {
    public int position;
    public Category category;
    public boolean fromSlide;

    public CategorySlideEvent(int position, Category category, boolean fromSlide) {
        this.position = position;
        this.category = category;
        this.fromSlide = fromSlide;
    }
}
