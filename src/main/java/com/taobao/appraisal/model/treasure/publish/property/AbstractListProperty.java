/*
 * Base for properties chosen from a typed list that each subclass supplies, with sample-image and
 * section flags.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.List;

/**
 * 用于通过列表选择的Property
 */
public abstract class AbstractListProperty<T> extends AbstractProperty {

    public abstract  List<T> getList();
    public  boolean sampleImageListSupport = false;      // 支持(或启用)样图
    /**
     * Defaults to false, like any unset boolean field.
     */
    public  boolean useSection;               //支持或者启用节
    
}
