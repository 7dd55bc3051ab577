/*
 * List property of brands backed by brandItemList, which the constructor creates empty. getList
 * casts that field to ArrayList, so any replacement list must be an ArrayList.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;


public class BrandProperty extends AbstractListProperty<BrandItem> {
    public ArrayList<BrandItem> getList() {
        return (ArrayList<BrandItem>) brandItemList;
    }
    public List<BrandItem> brandItemList ;

    public BrandProperty(){
        super();
        brandItemList = new ArrayList<BrandItem>();
    }
}
