/*
 * Parses a car category template from JSON into a PublishInfoCar. It uses the same version check
 * as the other converters. Six known required attributes go to dedicated fields and the rest go to
 * basicInfo. After that, the top-level samplePic array fills sampleImageItems.
 * notRequiredAttributeList is not read, so completeInfo keeps its initial empty list.
 */
package com.taobao.auction.model.treasure.publish.convertor;

import com.taobao.auction.model.treasure.publish.PublishInfoCar;
import com.taobao.auction.model.treasure.publish.property.AbstractProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.Log;

public class CarConvertor extends Convertor {
    /**
     * Returns null when the cached version is current (version not above localVersion and not -1),
     * otherwise a filled PublishInfoCar. If a JSONException occurs, the partly filled object is
     * returned.
     */
    public static PublishInfoCar convert(String value, int localVersion) {
        PublishInfoCar target = new PublishInfoCar();
        try {
            JSONObject jsonObject = new JSONObject(value);
            int version = jsonObject.optInt("version");
            if (version <= localVersion && version != -1) { //缓存中的版本更新
                target = null;
            } else {
                target.version = version;
                target.catId = jsonObject.optLong("catId");
                target.catNameCh = jsonObject.optString("catNameCh");

                JSONArray requiredData = jsonObject.optJSONArray("requiredAttributeList");
                if (requiredData != null && requiredData.length() > 0) {
                    for (int i = 0; i < requiredData.length(); i++) {
                        JSONObject item = (JSONObject) requiredData.get(i);
                        if (item == null) continue;

                        // Each dedicated field is built by the shared helper for its kind, so,
                        // unlike the bag brand, the car brand records sampleImageListSupport.
                        if ("car_city".equals(item.optString("nameEn"))) {
                            target.cityCode = getCityProperty(item);
                        } else if ("car_series".equals(item.optString("nameEn"))) {
                            target.series = getTextIdListProperty(item);
                        } else if ("car_style".equals(item.optString("nameEn"))) {
                            target.model = getTextIdListProperty(item);
                        } else if ("car_time".equals(item.optString("nameEn"))) {
                            target.regDate = getMonthListProperty(item);
                        } else if ("car_mileage".equals(item.optString("nameEn"))) {
                            target.miles = getCommonEditorProperty(item);
                        } else if ("car_brand".equals(item.optString("nameEn"))) { // 品牌
                            target.brand = getBrandProperty(item);
                        } else {
                            // target.basicInfo here is the PublishInfoCar list, which the instance
                            // initializer already created, so this null check does not create a
                            // list. Items added here are visible through super.basicInfo as well.
                            if (target.basicInfo == null) {
                                target.basicInfo = new ArrayList<AbstractProperty>();
                            }
                            processProperty(item, target.basicInfo);
                        }
                    }
                }

                //回填图片
                processSamplePic(jsonObject, target.sampleImageItems);
            }

        } catch (JSONException e) {
            Log.error(TAG, "JSONException " + value, e);
        }

        // sampleImageItems is filled only on the full-parse path; it is not touched when the
        // method returns null.
        return target;
    }
}
