/*
 * List property over plain strings whose getList returns the public list itself, not a copy.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于通过列表选择的Property
 */
@Deprecated
public  class StringListProperty extends AbstractListProperty<String> {

    public List<String> list = new ArrayList<String>();

    public StringListProperty() {

    }

    @Override
    public  List<String> getList() {
        return list;
    }

}
