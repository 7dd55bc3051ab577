/*
 * List property over TextIdDO options; getList returns the public list itself, so edits through
 * either reach the same object.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于通过列表选择的Property
 */
public class TextIdListProperty extends AbstractListProperty<TextIdDO> {

    public List<TextIdDO> list = new ArrayList<TextIdDO>();

    public TextIdListProperty() {

    }

    @Override
    public List<TextIdDO> getList() {
        return list;
    }

}
