/*
 * Extends the shared publish info with bag-specific properties. Unlike PublishInfoCar, it assigns
 * no lists to the inherited basicInfo and completeInfo, which stay null unless set elsewhere, so
 * getPublishPropertyByKey finds nothing until they are set.
 */
package com.taobao.appraisal.model.treasure.publish;

import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonChoiceProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonEditorProperty;

public class PublishInfoBag extends PublishInfoCommon {
    private static final long serialVersionUID = -2720623180152457381L;
    
    // #begin.独立字段
    public CommonEditorProperty addon;      // 配件
    public BrandProperty brand;             // 品牌
    public CommonChoiceProperty bagSex;     // 性别
    public CommonChoiceProperty bagUsedStatus;  // 新旧
    
    public CommonChoiceProperty bagStyle;   // 风格
    // #end.独立字段
}
