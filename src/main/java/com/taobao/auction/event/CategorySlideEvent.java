/*
 * Bundles a category with its position and a fromSlide flag. The single constructor sets all
 * three, but they stay public and can be changed afterwards.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.category.Category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategorySlideEvent implements IMTOPDataObject {

    public CategorySlideEvent(int position, Category category, boolean fromSlide) {
        this.position = position;
        this.category = category;
        this.fromSlide = fromSlide;
    }

    public Category category;
    public int position;
    public boolean fromSlide;// 是否是从滑动之后没到最终位置的complete 事件
}
