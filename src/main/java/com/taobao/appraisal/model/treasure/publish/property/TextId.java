package com.taobao.appraisal.model.treasure.publish.property;

import java.io.Serializable;

/**
 * text, id 二元组存储接口
 */
public interface TextId extends Serializable {
    /**
     * 元组的第一项
     */
    public String text();
    
    /**
     * 元组的第二项
     */
    public String id();
}
