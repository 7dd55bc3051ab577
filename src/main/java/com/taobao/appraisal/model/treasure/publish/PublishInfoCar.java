/*
 * Extends the shared publish info with car-specific properties such as brand, registration month,
 * mileage, city, series and model. It keeps its own basicInfo and completeInfo lists visible to
 * the inherited key lookup.
 */
package com.taobao.appraisal.model.treasure.publish;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;
import com.taobao.appraisal.model.treasure.publish.property.CityProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.appraisal.model.treasure.publish.property.MonthListProperty;
import com.taobao.appraisal.model.treasure.publish.property.TextIdListProperty;

import java.util.ArrayList;
import java.util.List;

public class PublishInfoCar extends PublishInfoCommon {
    private static final long serialVersionUID = -4180378242120716374L;
    
    public List<AbstractProperty> basicInfo = new ArrayList<AbstractProperty>();
    public List<AbstractProperty> completeInfo = new ArrayList<AbstractProperty>();

    {
        // These fields hide the inherited ones of the same name, so pointing the superclass fields
        // at the same lists lets getPublishPropertyByKey see entries added here. Field
        // initializers run first, in textual order, so both lists already exist at this point.
        // Replacing this.basicInfo later would leave the superclass field on the old list.
        super.basicInfo = basicInfo;
        super.completeInfo = completeInfo;
    }
    
    // #begin.独立字段
    public BrandProperty brand;                 // 品牌
    public MonthListProperty regDate;           // 注册日期
    public CommonEditorProperty miles;          // 里程数
    public CityProperty cityCode;               // 所在地
    
    public TextIdListProperty series;          // 车系
    public TextIdListProperty model;           // 型号
    // #end.独立字段
}
