/*
 * Builds a PublishInfoCar from a car-category schema JSON, returning null when the version is
 * neither -1 nor newer than localVersion. Required attributes keyed car_city, car_series,
 * car_style, car_time, car_mileage and car_brand go to named fields through the base-class
 * getters, while the rest are dispatched by type into basicInfo. After the attribute list, the
 * schema's top-level samplePic array is handed to processSamplePic.
 */
package com.taobao.appraisal.model.treasure.publish.convertor;

import com.taobao.appraisal.model.treasure.publish.PublishInfoCar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.L;

/**
 * 汽车转换器
 */
public class CarConvertor extends Convertor {

    public static PublishInfoCar convert(String json, int localVersion) {
        // Allocated outside the try, so a parse error after the version check returns a partly
        // filled car instead of null.
        PublishInfoCar car = new PublishInfoCar();
        try {
            JSONObject schema = new JSONObject(json);

            int version = schema.optInt("version");
            if (version > localVersion || version == -1) {
                car.version = version;
                car.catId = schema.optLong("catId");
                car.catNameCh = schema.optString("catNameCh");

                JSONArray required = schema.optJSONArray("requiredAttributeList");
                if (required != null && required.length() > 0) {
                    for (int i = 0; i < required.length(); i++) {
                        JSONObject obj = (JSONObject) required.get(i);
                        if (obj != null) {
                            // Each key maps to exactly one field; a repeated key overwrites the
                            // earlier value.
                            if ("car_city".equals(obj.optString("nameEn"))) {
                                car.cityCode = getCityProperty(obj);

                            } else if ("car_series".equals(obj.optString("nameEn"))) {
                                car.series = getTextIdListProperty(obj);

                            } else if ("car_style".equals(obj.optString("nameEn"))) {
                                // car_series and car_style both become text-and-id option lists,
                                // and car_style is stored in model.
                                car.model = getTextIdListProperty(obj);

                            } else if ("car_time".equals(obj.optString("nameEn"))) {
                                car.regDate = getMonthListProperty(obj);

                            } else if ("car_mileage".equals(obj.optString("nameEn"))) {
                                car.miles = getCommonEditorProperty(obj);

                            } else if ("car_brand".equals(obj.optString("nameEn"))) {
                                // Unlike the bag path, getBrandProperty also records whether the
                                // brand options carry sample pictures.
                                car.brand = getBrandProperty(obj);

                            } else {
                                if (car.basicInfo == null) {
                                    car.basicInfo = new ArrayList<>();
                                }
                                processProperty(obj, car.basicInfo);
                            }
                        }
                    }
                }

                // Runs only on the parse branch, after all attributes are read; its boolean result
                // is not used.
                processSamplePic(schema, car.sampleImageItems);
            } else {
                car = null;
            }
        } catch (JSONException e) {
            L.c(TAG, "JSONException " + json, e);
        }

        return car;
    }
}
