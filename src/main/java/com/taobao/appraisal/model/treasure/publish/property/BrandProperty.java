/*
 * List property backed by brand items.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌属性
 */
public class BrandProperty extends AbstractListProperty<BrandItem> {

    public List<BrandItem> brandItemList = new ArrayList<BrandItem>();

    @Override
    public  ArrayList<BrandItem> getList() {
       // Returns the same list object, and the cast throws if brandItemList is replaced by a List
       // that is not an ArrayList.
       return (ArrayList<BrandItem>) brandItemList;
    }

}
