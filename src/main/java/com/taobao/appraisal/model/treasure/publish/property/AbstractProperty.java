/*
 * Base data object for every publish property, usable with Java serialization and as an mtop data
 * object. Its type field records the runtime subclass name when the object is built. Its
 * showSequence defaults to the largest int until a display order is set.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 发布时用到的AbstractProperty
 */
public abstract class AbstractProperty implements Serializable, IMTOPDataObject {

    /**
     * 类名
     */
    public String type = this.getClass().getName();
    
    /**
     * 在显示列表中的显示次序
     */
    public int showSequence = Integer.MAX_VALUE;      //在显示列表中的显示次序
    
    /**
     * 显示Title
     */
    public String showTitle = "";
    
    
    /**
     * 设置参数时的Key
     */
    public String key = "";

    /**
     * 显示标题
     */
    public String getShowTitle() {
        // Never null unless assigned null, since the field starts as an empty string.
        return showTitle;
    }
}
