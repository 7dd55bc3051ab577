/*
 * Default schema parser that reads version, catId and catNameCh. It then sends every required
 * attribute into basicInfo and every optional one into completeInfo purely by type code, with no
 * key-specific fields. Sample pictures at the schema's top level are processed last. It returns
 * null when the version is not newer than localVersion and not -1.
 */
package com.taobao.appraisal.model.treasure.publish.convertor;

import com.taobao.appraisal.model.treasure.publish.PublishInfoCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.L;

/**
 * 默认转换器
 */
public class CommonConvertor extends Convertor {

    public static PublishInfoCommon convert(String json, int localVersion) {
        PublishInfoCommon common = new PublishInfoCommon();
        try {
            JSONObject schema = new JSONObject(json);

            int version = schema.optInt("version");
            // A missing version reads as 0, which never exceeds a non-negative localVersion, so
            // such a schema yields null.
            if (version > localVersion || version == -1) {
                common.version = version;
                common.catId = schema.optLong("catId");
                common.catNameCh = schema.optString("catNameCh");

                JSONArray required = schema.optJSONArray("requiredAttributeList");
                if (required != null && required.length() > 0) {
                    for (int i = 0; i < required.length(); i++) {
                        JSONObject obj = (JSONObject) required.get(i);
                        if (obj != null) {
                            if (common.basicInfo == null) {
                                common.basicInfo = new ArrayList<>();
                            }
                            // Entries whose type is not 1 to 5 are logged and dropped, but
                            // basicInfo has already been created, so it can end up as an empty
                            // list rather than null.
                            processProperty(obj, common.basicInfo);
                        }
                    }
                }

                JSONArray notRequired = schema.optJSONArray("notRequiredAttributeList");
                if (notRequired != null && notRequired.length() > 0) {
                    for (int i = 0; i < notRequired.length(); i++) {
                        JSONObject obj = (JSONObject) notRequired.get(i);
                        if (obj != null) {
                            if (common.completeInfo == null) {
                                common.completeInfo = new ArrayList<>();
                            }
                            processProperty(obj, common.completeInfo);
                        }
                    }
                }

                // Its boolean result is ignored; only the list contents matter here.
                processSamplePic(schema, common.sampleImageItems);
            } else {
                common = null;
            }

        } catch (JSONException e) {
            // A parse failure is logged with the full JSON, and the partly built object is still
            // returned.
            L.c(TAG, "JSONException " + json, e);
        }
        return common;
    }
}
