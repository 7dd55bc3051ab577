/*
 * Base for editable publish properties with a same-line layout flag and hint text.
 */
package com.taobao.appraisal.model.treasure.publish.property;

/**
 * 用于编辑的Property
 */
public abstract class AbstractEditorProperty extends AbstractProperty {
    public boolean isInSameLine;                  //是否需要一行显示两个编辑框
    public String hint;

    public String getHint() {
        // Callers get an empty string, not null, when no hint is set.
        return hint != null ? hint : "";
    }
}
