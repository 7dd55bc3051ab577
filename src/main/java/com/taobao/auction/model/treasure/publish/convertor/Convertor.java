/*
 * Static helpers that turn one attribute JSON object from a category template into a typed
 * property for the publish form. processProperty picks a builder from the attribute's "type". Each
 * builder copies order, nameCh and nameEn into showSequence, showTitle and key, then reads the
 * fields specific to its kind. The option-bearing builders walk "selectOptions" and use
 * processSamplePic to collect each option's "samplePic" list, reporting whether sample images were
 * found. The subclass convert methods call these helpers while filling a PublishInfoCommon or one
 * of its subclasses.
 */
package com.taobao.auction.model.treasure.publish.convertor;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.BrandItem;
import com.taobao.auction.model.treasure.publish.property.BrandProperty;
import com.taobao.auction.model.treasure.publish.property.CityProperty;
import com.taobao.auction.model.treasure.publish.property.CommonEditorProperty;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;
import com.taobao.auction.model.treasure.publish.property.MonthListProperty;
import com.taobao.auction.model.treasure.publish.property.TextIdDO;
import com.taobao.auction.model.treasure.publish.property.TextIdListProperty;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobao.auction.base.util.Log;

public abstract class Convertor implements IMTOPDataObject {
    /**
     * Shared log tag used by the subclasses when parsing fails.
     */
    protected static final String TAG = "Convertor";

    /**
     * Appends at most one property to the given list, which receives completeInfo as well as
     * basicInfo. Types "1" to "5" map to text-id list, editor, month, city and brand. Any other
     * value, including a missing type that reads as "", is only logged and nothing is added.
     */
    protected static void processProperty(JSONObject item, List<AbstractProperty> basicInfo) throws JSONException {
        if ("1".equals(item.optString("type"))) {
            basicInfo.add(getTextIdListProperty(item));
        } else if ("2".equals(item.optString("type"))) {
            basicInfo.add(getCommonEditorProperty(item));
        } else if ("3".equals(item.optString("type"))) {
            basicInfo.add(getMonthListProperty(item));
        } else if ("4".equals(item.optString("type"))) { // 城市
            basicInfo.add(getCityProperty(item));
        } else if ("5".equals(item.optString("type"))) { // 品牌
            basicInfo.add(getBrandProperty(item));
        } else {
            Log.d("Convert", "unknown type " + item.optString("type") + " detail is " + item.toString());
        }
    }

    @NotNull
    protected static TextIdListProperty getTextIdListProperty(JSONObject item) throws JSONException {
        TextIdListProperty commonItem = new TextIdListProperty();
        commonItem.showSequence = item.optInt("order");
        // useSection defaults to false when the attribute does not carry it.
        commonItem.useSection = item.optBoolean("useSection", false);
        commonItem.showTitle = item.optString("nameCh");
        commonItem.key = item.optString("nameEn");

        // The flag reflects only the last option, because processSelectOption overwrites it on
        // each pass. For example, option A with pictures and option B without gives false.
        commonItem.sampleImageListSupport = processSelectOption(commonItem.list, item);
        return commonItem;
    }

    /**
     * Appends one TextIdDO per entry in selectOptions: name becomes the text, attributeId the id,
     * and samplePic the option's imageList. With no selectOptions array, the list is unchanged and
     * the method returns false.
     */
    protected static boolean processSelectOption(@NotNull List<TextIdDO> list, @NotNull JSONObject jsonObject) throws JSONException {
        boolean supportSample = false;
        if (jsonObject.optJSONArray("selectOptions") != null) {
            for (int i = 0; i < jsonObject.optJSONArray("selectOptions").length(); i++) {
                JSONObject inner = (JSONObject) jsonObject.optJSONArray("selectOptions").get(i);
                TextIdDO textItem = new TextIdDO();
                textItem.setText(inner.optString("name"));
                textItem.setId(inner.optString("attributeId"));

                // Assignment rather than OR, so a later option without pictures resets the result
                // to false.
                supportSample = processSamplePic(inner, textItem.imageList);
                list.add(textItem);
            }
        }

        return supportSample;
    }

    @NotNull
    protected static CommonEditorProperty getCommonEditorProperty(JSONObject item) {
        CommonEditorProperty editorItem = new CommonEditorProperty();
        editorItem.showSequence = item.optInt("order");
        editorItem.showTitle = item.optString("nameCh");
        editorItem.key = item.optString("nameEn");
        // sameLine defaults to false and a missing hint reads as an empty string, since optString
        // returns "" for absent keys.
        editorItem.isInSameLine = item.optBoolean("sameLine", false);
        editorItem.hint = item.optString("hint");

        return editorItem;
    }

    @NotNull
    protected static MonthListProperty getMonthListProperty(JSONObject item) {
        MonthListProperty monthItem = new MonthListProperty();
        monthItem.showSequence = item.optInt("order");
        monthItem.showTitle = item.optString("nameCh");
        monthItem.key = item.optString("nameEn");

        // Start and end dates are copied as raw strings with no parsing or checks.
        monthItem.startDate = item.optString("startDate");
        monthItem.endDate = item.optString("endDate");

        return monthItem;
    }

    @NotNull
    protected static CityProperty getCityProperty(JSONObject item) {
        CityProperty cityItem = new CityProperty();
        cityItem.showSequence = item.optInt("order");
        cityItem.showTitle = item.optString("nameCh");
        cityItem.key = item.optString("nameEn");

        return cityItem;
    }

    @NotNull
    protected static BrandProperty getBrandProperty(JSONObject item) throws JSONException {
        BrandProperty brandItem = new BrandProperty();
        brandItem.showSequence = item.optInt("order");
        brandItem.showTitle = item.optString("nameCh");
        brandItem.key = item.optString("nameEn");

        // As with text-id lists, this reflects whether the last brand option had sample pictures.
        brandItem.sampleImageListSupport = processBrandItemSelectOption(brandItem.brandItemList, item);
        return brandItem;
    }

    /**
     * Appends one BrandItem per option: name, logoUrl, nameEn and attributeId map to brandName,
     * brandLogo, brandDesc and brandId. Each option's samplePic fills that item's imageList.
     */
    protected static boolean processBrandItemSelectOption(@NotNull List<BrandItem> list, @NotNull JSONObject jsonObject) throws JSONException {
        boolean sampleImageSupport = false;
        if (jsonObject.optJSONArray("selectOptions") != null) {
            for (int i = 0; i < jsonObject.optJSONArray("selectOptions").length(); i++) {
                JSONObject inner = (JSONObject) jsonObject.optJSONArray("selectOptions").get(i);
                BrandItem brandItem = new BrandItem();
                brandItem.brandName = inner.optString("name");
                brandItem.brandLogo = inner.optString("logoUrl");
                brandItem.brandDesc = inner.optString("nameEn");
                brandItem.brandId = inner.optString("attributeId");

                sampleImageSupport = processSamplePic(inner, brandItem.imageList);
                list.add(brandItem);
            }
        }

        return sampleImageSupport;
    }

    /**
     * Returns true whenever samplePic is a non-empty array, and false when it is missing or empty,
     * in which case nothing is appended.
     */
    protected static boolean processSamplePic(JSONObject item, ArrayList<ForumImageItem> sampleImages) throws JSONException {
        boolean supportSample = false;
        JSONArray pic = item.optJSONArray("samplePic");
        if (pic != null && pic.length() > 0) {
            ArrayList<ForumImageItem> imageItems = sampleImages;
            // When the caller passes null, images go into a local list that is never handed back,
            // so only the boolean reaches the caller.
            if (imageItems == null) {
                imageItems = new ArrayList<ForumImageItem>();
            }

            for (int i = 0; i < pic.length(); i++) {
                JSONObject img = (JSONObject) pic.get(i);
                if (img == null) continue;

                ForumImageItem imageItem = new ForumImageItem();
                // The id is the picture's 0-based position in the samplePic array, so the first
                // image gets 0 and the third gets 2.
                imageItem.imageId = i;
                imageItem.fileName = img.optString("picNameCh");
                imageItem.filePath = img.optString("picUrl");
                // "required" maps to enabled and defaults to false when absent.
                imageItem.enabled = img.optBoolean("required");

                imageItems.add(imageItem);
            }
            supportSample = true;
        }

        return supportSample;
    }
}
