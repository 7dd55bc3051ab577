/*
 * Parses a bag category template from JSON into a PublishInfoBag. It skips the parse when the
 * cached version is already current. Four known required attributes go to dedicated fields, and
 * other required ones go to basicInfo. The supplement attribute goes to addon, and other optional
 * ones go to completeInfo.
 */
package com.taobao.auction.model.treasure.publish.convertor;

import com.taobao.auction.model.treasure.publish.PublishInfoBag;
import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.auction.model.treasure.publish.property.CommonChoiceProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.Log;

public class BagConvertor extends Convertor {
    /**
     * Returns null when the template is not newer than localVersion. If a JSONException occurs,
     * the object is returned as far as it was filled, which is an empty PublishInfoBag when the
     * text itself fails to parse.
     */
    public static PublishInfoBag convert(String value, int localVersion) {
        PublishInfoBag target = new PublishInfoBag();
        try {
            JSONObject jsonObject = new JSONObject(value);
            int version = jsonObject.optInt("version");
            // For example, with localVersion 4, version 4 gives null and version 5 parses. Version
            // -1 always parses. A missing "version" reads as 0 and so yields null whenever
            // localVersion is 0 or more.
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

                        // Matching uses nameEn, so a repeated nameEn replaces the earlier field
                        // value rather than adding a second one.
                        if ("bag_style".equals(item.optString("nameEn"))) {
                            target.bagStyle = new CommonChoiceProperty();
                            target.bagStyle.showSequence = item.optInt("order");
                            target.bagStyle.showTitle = item.optString("nameCh");
                            target.bagStyle.key = item.optString("nameEn");
                            // The choices are appended in place; the boolean returned about sample
                            // images is not kept for these three choice fields.
                            processSelectOption(target.bagStyle.choiceList, item);
                        } else if ("bag_sex".equals(item.optString("nameEn"))) {
                            target.bagSex = new CommonChoiceProperty();
                            target.bagSex.showSequence = item.optInt("order");
                            target.bagSex.showTitle = item.optString("nameCh");
                            target.bagSex.key = item.optString("nameEn");
                            processSelectOption(target.bagSex.choiceList, item);
                        } else if ("bag_used_status".equals(item.optString("nameEn"))) {
                            target.bagUsedStatus = new CommonChoiceProperty();
                            target.bagUsedStatus.showSequence = item.optInt("order");
                            target.bagUsedStatus.showTitle = item.optString("nameCh");
                            target.bagUsedStatus.key = item.optString("nameEn");
                            processSelectOption(target.bagUsedStatus.choiceList, item);
                        } else if ("bag_brand".equals(item.optString("nameEn"))) {
                            // The brand is built inline rather than through getBrandProperty, so
                            // its sampleImageListSupport is never set here.
                            target.brand = new BrandProperty();
                            target.brand.showSequence = item.optInt("order");
                            target.brand.showTitle = item.optString("nameCh");
                            target.brand.key = item.optString("nameEn");
                            processBrandItemSelectOption(target.brand.brandItemList, item);
                        } else {
                            // basicInfo is created lazily and stays null when every required
                            // attribute matched a dedicated field.
                            if (target.basicInfo == null) {
                                target.basicInfo = new ArrayList<AbstractProperty>();
                            }
                            processProperty(item, target.basicInfo);
                        }
                    }
                }

                JSONArray nonRequiredData = jsonObject.optJSONArray("notRequiredAttributeList");
                if (nonRequiredData != null && nonRequiredData.length() > 0) {
                    for (int i = 0; i < nonRequiredData.length(); i++) {
                        JSONObject item = (JSONObject) nonRequiredData.get(i);
                        if (item == null) continue;

                        // The supplement attribute becomes a plain editor property regardless of
                        // its type value; all other optional attributes are dispatched by type.
                        if ("bag_supplement".equals(item.optString("nameEn"))) {
                            target.addon = getCommonEditorProperty(item);
                        } else {
                            // Like basicInfo, completeInfo stays null when no other optional
                            // attribute is present. This converter does not read a top-level
                            // samplePic, so sampleImageItems stays empty.
                            if (target.completeInfo == null) {
                                target.completeInfo = new ArrayList<AbstractProperty>();
                            }

                            processProperty(item, target.completeInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The raw template text is logged along with the exception.
            Log.error(TAG, "JSONException " + value, e);
        }

        return target;
    }
}
