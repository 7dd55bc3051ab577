package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class BrandProperty extends AbstractListProperty<BrandItem> {
    public ArrayList<BrandItem> getList() {
        Exist.b(Exist.a() ? 1 : 0);
        // The cast holds only while brandItemList is an ArrayList; assigning another List type
        // makes this throw.
        return (ArrayList<BrandItem>) brandItemList;
    }
    public List<BrandItem> brandItemList ;

    public BrandProperty(){
        super();
        brandItemList = new ArrayList<BrandItem>();
    }
}
