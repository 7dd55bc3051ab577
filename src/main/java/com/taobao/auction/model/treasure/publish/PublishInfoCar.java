/*
 * Publish template for the car category. It adds dedicated fields for location, brand, series,
 * model, registration month and mileage, which CarConvertor fills from attributes matched by
 * nameEn.
 */
package com.taobao.auction.model.treasure.publish;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.auction.model.treasure.publish.property.CityProperty;
import com.taobao.auction.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.auction.model.treasure.publish.property.MonthListProperty;
import com.taobao.auction.model.treasure.publish.property.TextIdListProperty;

import java.util.ArrayList;
import java.util.List;

public class PublishInfoCar extends PublishInfoCommon {
    private static final long serialVersionUID = -4180378242120716374L;
    public BrandProperty brand;
    // 车所在地
    public CityProperty cityCode;
    // 车系
    public TextIdListProperty series;
    // 车型
    public TextIdListProperty model;
    public MonthListProperty regDate;
    // 行驶里程
    public CommonEditorProperty miles;
    // 基本信息
    public List<AbstractProperty> basicInfo = new ArrayList<AbstractProperty>();
    // 完善信息
    public List<AbstractProperty> completeInfo = new ArrayList<AbstractProperty>();

    {
        // Field initializers above run before this block, so both subclass lists already exist.
        // Pointing the superclass fields at the same objects lets getPublishPropertyByKey in
        // PublishInfoCommon see the items that CarConvertor adds through the subclass fields.
        super.basicInfo = basicInfo;
        super.completeInfo = completeInfo;
    }
}
