/*
 * List property of plain strings. The constructor creates an empty list, and getList returns that
 * public field itself. MonthListProperty overrides getList and keeps its own private list.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;


/**
 * @ClassName: StringListProperty
 * @Description: String 列表属性
 */
@Deprecated
public class StringListProperty extends AbstractListProperty<String> {
    public StringListProperty(){
        super();
        list = new ArrayList<String>();
    }

    @Override
    public List<String> getList() {
        return list;
    }

    public List<String> list ;
}
