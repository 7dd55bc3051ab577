/*
 * Turns a bag-category publish schema from JSON into a PublishInfoBag, or returns null when the
 * schema version is neither -1 nor newer than the caller's local one. Required attributes whose
 * nameEn is bag_style, bag_sex, bag_used_status or bag_brand fill dedicated fields. Every other
 * required attribute goes through the shared processProperty type dispatch into basicInfo.
 * Optional attributes split the same way: bag_supplement becomes the addon editor field and the
 * rest go to completeInfo. All element parsing relies on helpers inherited from the Convertor base
 * class.
 */
package com.taobao.appraisal.model.treasure.publish.convertor;

import com.taobao.appraisal.model.treasure.publish.PublishInfoBag;
import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonChoiceProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.L;

/**
 * 箱包转换器
 */
public class BagConvertor extends Convertor {

    public static PublishInfoBag convert(String json, int localVersion) {
        // Created before the try, so a JSONException partway through still returns the object
        // filled up to that point rather than null.
        PublishInfoBag bag = new PublishInfoBag();
        try {
            JSONObject schema = new JSONObject(json);

            // optInt yields 0 when version is absent. With localVersion 3, a schema at version 5
            // is parsed, while one at 3 or one with no version returns null; -1 forces a parse
            // whatever the local version is.
            int version = schema.optInt("version");
            if (version > localVersion || version == -1) {
                bag.version = version;
                bag.catId = schema.optLong("catId");
                bag.catNameCh = schema.optString("catNameCh");

                JSONArray required = schema.optJSONArray("requiredAttributeList");
                if (required != null && required.length() > 0) {
                    for (int i = 0; i < required.length(); i++) {
                        JSONObject obj = (JSONObject) required.get(i);
                        if (obj != null) {
                            // Matching is on the English key. If the same key appears twice, the
                            // later entry replaces the field built from the earlier one.
                            if ("bag_style".equals(obj.optString("nameEn"))) {
                                bag.bagStyle = new CommonChoiceProperty();
                                bag.bagStyle.showSequence = obj.optInt("order");
                                bag.bagStyle.showTitle = obj.optString("nameCh");
                                bag.bagStyle.key = obj.optString("nameEn");
                                // The boolean telling whether options carry sample pictures is
                                // discarded here; only the options themselves land in choiceList.
                                processSelectOption(bag.bagStyle.choiceList, obj);

                            } else if ("bag_sex".equals(obj.optString("nameEn"))) {
                                bag.bagSex = new CommonChoiceProperty();
                                bag.bagSex.showSequence = obj.optInt("order");
                                bag.bagSex.showTitle = obj.optString("nameCh");
                                bag.bagSex.key = obj.optString("nameEn");
                                processSelectOption(bag.bagSex.choiceList, obj);

                            } else if ("bag_used_status".equals(obj.optString("nameEn"))) {
                                bag.bagUsedStatus = new CommonChoiceProperty();
                                bag.bagUsedStatus.showSequence = obj.optInt("order");
                                bag.bagUsedStatus.showTitle = obj.optString("nameCh");
                                bag.bagUsedStatus.key = obj.optString("nameEn");
                                processSelectOption(bag.bagUsedStatus.choiceList, obj);

                            } else if ("bag_brand".equals(obj.optString("nameEn"))) {
                                bag.brand = new BrandProperty();
                                bag.brand.showSequence = obj.optInt("order");
                                bag.brand.showTitle = obj.optString("nameCh");
                                bag.brand.key = obj.optString("nameEn");
                                // Built by hand rather than through getBrandProperty, so
                                // sampleImageListSupport is never set here and only brandItemList
                                // is filled.
                                processBrandItemSelectOption(bag.brand.brandItemList, obj);

                            } else {
                                // basicInfo is created lazily, so it stays null when every
                                // required attribute matched a dedicated key.
                                if (bag.basicInfo == null) {
                                    bag.basicInfo = new ArrayList<>();
                                }
                                processProperty(obj, bag.basicInfo);
                            }
                        }
                    }
                }

                JSONArray notRequired = schema.optJSONArray("notRequiredAttributeList");
                if (notRequired != null && notRequired.length() > 0) {
                    for (int i = 0; i < notRequired.length(); i++) {
                        JSONObject obj = (JSONObject) notRequired.get(i);
                        if (obj != null) {
                            if ("bag_supplement".equals(obj.optString("nameEn"))) {
                                // A repeated bag_supplement entry overwrites addon.
                                bag.addon = getCommonEditorProperty(obj);

                            } else {
                                if (bag.completeInfo == null) {
                                    bag.completeInfo = new ArrayList<>();
                                }
                                processProperty(obj, bag.completeInfo);
                            }
                        }
                    }
                }
            } else {
                // Null tells the caller that the schema was not newer than localVersion, so
                // nothing was parsed.
                bag = null;
            }

        } catch (JSONException e) {
            // Both malformed JSON and a failing array read end up here; the whole input is logged
            // and the partly built bag is still returned.
            L.c(TAG, "JSONException " + json, e);
        }

        return bag;
    }
}
