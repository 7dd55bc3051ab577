/*
 * Parses a template for any category without dedicated fields into a PublishInfoCommon. It skips
 * work when the cached version is current, then sends every required attribute to basicInfo and
 * every optional one to completeInfo. It finally copies the top-level samplePic entries into
 * sampleImageItems.
 */
package com.taobao.auction.model.treasure.publish.convertor;

import com.taobao.auction.model.treasure.publish.PublishInfoCommon;
import com.taobao.auction.model.treasure.publish.property.AbstractProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.Log;

public class CommonConvertor extends Convertor {
    /**
     * Returns null when version is not above localVersion unless version is -1. For example, local
     * 2 and template 3 parses, while template 2 gives null. If a JSONException occurs, whatever
     * was filled so far is returned.
     */
    public static PublishInfoCommon convert(String value, int localVersion) {
        PublishInfoCommon target = new PublishInfoCommon();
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

                        // Created only when the first required item appears, so a template without
                        // required attributes leaves basicInfo null.
                        if (target.basicInfo == null) {
                            target.basicInfo = new ArrayList<AbstractProperty>();
                        }
                        processProperty(item, target.basicInfo);
                    }
                }

                JSONArray nonRequiredData = jsonObject.optJSONArray("notRequiredAttributeList");
                if (nonRequiredData != null && nonRequiredData.length() > 0) {
                    for (int i = 0; i < nonRequiredData.length(); i++) {
                        JSONObject item = (JSONObject) nonRequiredData.get(i);
                        if (item == null) continue;

                        // Optional attributes go through the same type dispatch as required ones;
                        // only the target list differs.
                        if (target.completeInfo == null) {
                            target.completeInfo = new ArrayList<AbstractProperty>();
                        }
                        processProperty(item, target.completeInfo);
                    }
                }

                //回填图片
                processSamplePic(jsonObject, target.sampleImageItems);
            }

        } catch (JSONException e) {
            Log.error(TAG, "JSONException " + value, e);
        }

        // After a full parse, sampleImageItems may also hold the top-level samplePic images.
        return target;
    }
}
