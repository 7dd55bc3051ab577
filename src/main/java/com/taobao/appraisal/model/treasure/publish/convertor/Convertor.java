/*
 * Shared parsing helpers for category-specific publish schemas; subclasses call these static
 * methods from their own convert methods. processProperty maps an attribute's type code to one of
 * five property builders. Each builder copies the common order, nameCh and nameEn fields before
 * reading its own extras. Option lists for text-id and brand attributes are expanded item by item,
 * and each item's pictures are read by processSamplePic, whose boolean bubbles up as
 * sampleImageListSupport. The only state touched is the lists passed in.
 */
package com.taobao.appraisal.model.treasure.publish.convertor;

import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.appraisal.model.treasure.publish.property.BrandProperty;
import com.taobao.appraisal.model.treasure.publish.property.CityProperty;
import com.taobao.appraisal.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;
import com.taobao.appraisal.model.treasure.publish.property.MonthListProperty;
import com.taobao.appraisal.model.treasure.publish.property.TextIdDO;
import com.taobao.appraisal.model.treasure.publish.property.TextIdListProperty;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.L;

/**
 * 类目扩展属性的转换器
 */
public abstract class Convertor implements IMTOPDataObject {

    /**
     * Log tag used by subclasses when a schema fails to parse.
     */
    protected final static String TAG = "Convertor";

    /**
     * Dispatches on the string form of type, so a numeric 3 and a text "3" both select the month
     * list. The built property is appended to the given list, and a missing or unknown type is
     * only logged and adds nothing.
     */
    protected static void processProperty(JSONObject obj, List<AbstractProperty> list) throws JSONException {
        if ("1".equals(obj.optString("type"))) {
            list.add(getTextIdListProperty(obj));

        } else if ("2".equals(obj.optString("type"))) {
            list.add(getCommonEditorProperty(obj));

        } else if ("3".equals(obj.optString("type"))) {
            list.add(getMonthListProperty(obj));

        } else if ("4".equals(obj.optString("type"))) {
            list.add(getCityProperty(obj));

        } else if ("5".equals(obj.optString("type"))) {
            list.add(getBrandProperty(obj));

        } else {
            L.e("Convert", "unknown type " + obj.optString("type") + " detail is " + obj.toString());
        }
    }

    /**
     * 转换属性 TextIdListProperty
     */
    @NotNull
    protected static TextIdListProperty getTextIdListProperty(JSONObject obj) throws JSONException {
        // order defaults to 0 and useSection to false when absent; sampleImageListSupport takes
        // the result of expanding selectOptions.
        TextIdListProperty property = new TextIdListProperty();

        property.showSequence = obj.optInt("order");
        property.useSection = obj.optBoolean("useSection", false);
        property.showTitle = obj.optString("nameCh");
        property.key = obj.optString("nameEn");
        property.sampleImageListSupport = processSelectOption(property.list, obj);

        return property;
    }

    /**
     * TextIdListProperty的图片样例处理
     */
    protected static boolean processSelectOption(@NotNull List<TextIdDO> list, @NotNull JSONObject obj)
            throws JSONException {
        // Turns each selectOptions entry into a TextIdDO with name as text and attributeId as id.
        // The flag is reassigned on every option, so the result reflects only the last one: an
        // option with pictures followed by one without gives false. With no selectOptions array,
        // it returns false and leaves the list untouched.
        boolean hasSelectOption = false;

        if (obj.optJSONArray("selectOptions") != null) {
            for (int i = 0; i < obj.optJSONArray("selectOptions").length(); i++) {
                JSONObject selectOption = (JSONObject) obj.optJSONArray("selectOptions").get(i);
                TextIdDO item = new TextIdDO();

                item.setText(selectOption.optString("name"));
                item.setId(selectOption.optString("attributeId"));

                // Pictures are attached to this option's own imageItems, not to the property.
                hasSelectOption = processSamplePic(selectOption, item.imageItems);

                list.add(item);
            }
        }

        return hasSelectOption;
    }

    /**
     * 转换属性 CommonEditorProperty
     */
    @NotNull
    protected static CommonEditorProperty getCommonEditorProperty(JSONObject obj) {
        // sameLine and hint are the editor-specific fields; they default to false and the empty
        // string respectively.
        CommonEditorProperty property = new CommonEditorProperty();

        property.showSequence = obj.optInt("order");
        property.showTitle = obj.optString("nameCh");
        property.key = obj.optString("nameEn");
        property.isInSameLine = obj.optBoolean("sameLine", false);
        property.hint = obj.optString("hint");

        return property;
    }

    /**
     * 转换属性 MonthListProperty
     */
    @NotNull
    protected static MonthListProperty getMonthListProperty(JSONObject obj) {
        MonthListProperty property = new MonthListProperty();

        property.showSequence = obj.optInt("order");
        property.showTitle = obj.optString("nameCh");
        property.key = obj.optString("nameEn");
        // Start and end dates are kept as the raw strings from the JSON, with no parsing or range
        // check.
        property.startDate = obj.optString("startDate");
        property.endDate = obj.optString("endDate");

        return property;
    }

    /**
     * 转换属性 CityProperty
     */
    @NotNull
    protected static CityProperty getCityProperty(JSONObject obj) {
        // Only the three common fields are read; there are no options or pictures.
        CityProperty property = new CityProperty();

        property.showSequence = obj.optInt("order");
        property.showTitle = obj.optString("nameCh");
        property.key = obj.optString("nameEn");

        return property;
    }

    /**
     * 转换属性 BrandProperty
     */
    @NotNull
    protected static BrandProperty getBrandProperty(JSONObject obj) throws JSONException {
        BrandProperty property = new BrandProperty();

        property.showSequence = obj.optInt("order");
        property.showTitle = obj.optString("nameCh");
        property.key = obj.optString("nameEn");
        // The same last-option rule as processSelectOption decides sampleImageListSupport.
        property.sampleImageListSupport = processBrandItemSelectOption(property.brandItemList, obj);

        return property;
    }

    /**
     * BrandProperty的图片样例处理
     */
    protected static boolean processBrandItemSelectOption(@NotNull List<BrandItem> list, @NotNull JSONObject obj)
            throws JSONException {
        // Each option yields a BrandItem whose two display lines are the option's name and nameEn,
        // with logoUrl and attributeId stored as logo URL and brand id. The returned flag reflects
        // only the last option's pictures.
        boolean hasSelectOption = false;

        if (obj.optJSONArray("selectOptions") != null) {
            for (int i = 0; i < obj.optJSONArray("selectOptions").length(); i++) {
                JSONObject selectOption = (JSONObject) obj.optJSONArray("selectOptions").get(i);
                BrandItem item = new BrandItem();

                item.lineOneText = selectOption.optString("name");
                item.lineTwoText = selectOption.optString("nameEn");
                item.logoPicUrl = selectOption.optString("logoUrl");
                item.brandId = selectOption.optString("attributeId");

                hasSelectOption = processSamplePic(selectOption, item.sampleImageItems);

                list.add(item);
            }
        }

        return hasSelectOption;
    }

    /**
     * Reads obj's samplePic array into ForumImageItems appended to list. It returns true whenever
     * the array is non-empty, and false when it is absent or empty.
     */
    protected static boolean processSamplePic(JSONObject obj, ArrayList<ForumImageItem> list) throws JSONException {
        boolean hasSamplePic = false;
        JSONArray samplePicArray = obj.optJSONArray("samplePic");
        if (samplePicArray != null && samplePicArray.length() > 0) {
            if (list == null) {
                list = new ArrayList<ForumImageItem>();
            }

            for (int i = 0; i < samplePicArray.length(); i++) {
                JSONObject samplePicObj = (JSONObject) samplePicArray.get(i);
                if (samplePicObj != null) {
                    ForumImageItem samplePic = new ForumImageItem();
                    // The id is the position in samplePic, so the third picture gets id 2.
                    samplePic.id = i;
                    samplePic.picNameCh = samplePicObj.optString("picNameCh");
                    samplePic.sampleImageUrl = samplePicObj.optString("picUrl");
                    // required defaults to false when the key is absent.
                    samplePic.required = samplePicObj.optBoolean("required");
                    list.add(samplePic);
                }
            }

            hasSamplePic = true;
        }
        return hasSamplePic;
    }
}
