/*
 * Shared state and assembly logic for treasure submission forms. Subclasses fill propsMap,
 * completeInfoMap and propIds through the add helpers. assemble then writes propsMap as the props
 * JSON string and joins the completeInfoMap values into completeInfo, which
 * SubmitUserTreasureManager reads through the getters. isOkInteral checks that a set of properties
 * all have values, and doSet builds property objects from raw input.
 */
package com.taobao.auction.model.treasure.forum;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.model.treasure.publish.property.AbstractProperty;
import com.taobao.auction.model.treasure.publish.property.ForumImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import taobao.auction.base.util.StringUtil;

public abstract class TreasureForumBase implements TreasureForum, Serializable {
    /**
     * Passed to DraftManager.deleteDraft when a submission succeeds or hits the quota limit.
     */
    public String draftId;
    protected String props;
    protected String completeInfo;
    protected String province;
    protected String city;
    protected String area;
    protected String street;
    protected String name;
    protected String mobile;
    protected long catId;
    protected int divisionId;
    protected double longtitude;
    protected double latitude;
    protected List<String> pics;
    protected List<String> propIds;
    private ArrayList<ForumImageItem> forumImageItems;
    /**
     * TreeMap keeps keys sorted, so the props JSON and the completeInfo text follow key order
     * whatever the insertion order.
     */
    protected TreeMap<String, String> propsMap = new TreeMap<String, String>();
    protected TreeMap<String, String> completeInfoMap = new TreeMap<String, String>();

    /**
     * Starts with empty lists so addPic and addPropId can append without a null check on first
     * use.
     */
    public TreasureForumBase() {
        pics = new ArrayList<String>();
        propIds = new ArrayList<String>();
    }

    public void addProps(@Nullable TreasureForumPropertyDefault propertyDefault) {
        if (propertyDefault != null) {
            // The cast requires value to hold a String, or it throws ClassCastException; both
            // doSet methods store a String.
            addProps(propertyDefault.key, (String) propertyDefault.value);
        }
    }

    /**
     * Recreates the map if a setter left it null; a repeated key replaces the earlier value.
     */
    public void addProps(String propKey, String propValue) {
        if (propsMap == null) {
            propsMap = new TreeMap<String, String>();
        }
        propsMap.put(propKey, propValue);
    }

    public void addCompleteInfo(@Nullable TreasureForumPropertyDefault propertyDefault) {
        if (propertyDefault != null) {
            addCompleteInfo(propertyDefault.key, (String) propertyDefault.value);
        }
    }

    public void addCompleteInfo(String propKey, String propValue) {
        if (completeInfoMap == null) {
            completeInfoMap = new TreeMap<String, String>();
        }
        completeInfoMap.put(propKey, propValue);
    }

    public void addPic(String picId) {
        if (pics == null) {
            pics = new ArrayList<String>();
        }

        // Ids that StringUtil reports as empty are skipped; duplicates are kept, unlike propIds.
        if (StringUtil.isNotEmpty((CharSequence) picId)) {
            pics.add(picId);
        }
    }

    public void addPropId(String propId) {
        if (propIds == null) {
            propIds = new ArrayList<String>();
        }

        // Skips empty ids, duplicates, ids starting with '#' and the id "0"; adding "12", "12",
        // "#3", "0" leaves just ["12"].
        if (StringUtil.isNotEmpty((CharSequence) propId) && !propIds.contains(propId) && !propId.startsWith("#") && !"0".equalsIgnoreCase(propId)) {
            propIds.add(propId);
        }
    }

    public void addPropId(@Nullable TreasureForumPropertyDefault propertyDefault) {
        if (propertyDefault != null) {
            addPropId(propertyDefault.propId);
        }
    }

    public ArrayList<ForumImageItem> getForumImageItems() {
        return forumImageItems;
    }

    public void setForumImageItems(ArrayList<ForumImageItem> forumImageItems) {
        this.forumImageItems = forumImageItems;
    }

    public String getProps() {
        return props;
    }

    public String getCompleteInfo() {
        return completeInfo;
    }

    public List<String> getPics() {
        return pics;
    }

    public long getCatId() {
        return catId;
    }

    /**
     * Autoboxes the primitive, so the result is never null and is 0.0 when unset.
     */
    public Double getLongtitude() {
        return longtitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Stores the given map itself; null is allowed because the add helpers recreate it and
     * assemble skips it.
     */
    public void setPropsMap(TreeMap<String, String> propsMap) {
        this.propsMap = propsMap;
    }

    public void setCompleteInfoMap(TreeMap<String, String> completeInfoMap) {
        this.completeInfoMap = completeInfoMap;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public List<String> getPropIds() {
        return propIds;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public void setPropIds(List<String> propIds) {
        this.propIds = propIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public TreeMap<String, String> getPropsMap() {
        return propsMap;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public void setCompleteInfo(String completeInfo) {
        this.completeInfo = completeInfo;
    }

    public TreeMap<String, String> getCompleteInfoMap() {
        return completeInfoMap;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public boolean isOk() {
        // Runs assemble first, so a true result also means props is up to date.
        assemble();
        // An empty map still serialises to "{}", so this is true whenever propsMap is non-null or
        // props was set earlier.
        return StringUtil.isNotEmpty((CharSequence) props);
    }

    /**
     * 可以重写
     */
    @Override
    public boolean assemble() {
        // props is overwritten only when the map exists, so a null propsMap leaves a value given
        // through setProps in place.
        if (propsMap != null) {
            props = JSON.toJSONString(propsMap);
        }
        if (completeInfoMap != null) {
            // Values are appended in key order without separators and keys are dropped: {a: "x",
            // b: "y"} gives "xy". Null values are skipped.
            StringBuffer complete = new StringBuffer();
            for (Map.Entry<String, String> entry : completeInfoMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    complete.append(entry.getValue().toString());
                }
            }
            completeInfo = complete.toString();
        }
        // Always true; subclass overrides return this value from super.
        return true;
    }

    /**
     * True only if at least one property is given and each is non-null with a value; no arguments
     * gives false, and (a, null) gives false.
     */
    protected boolean isOkInteral(TreasureForumPropertyDefault... propertyDefaults) {
        boolean isFullfill = false;
        if (propertyDefaults != null && propertyDefaults.length != 0) {
            isFullfill = true;
            for (TreasureForumPropertyDefault iter : propertyDefaults) {
                if (iter == null || !iter.hasValue()) {
                    isFullfill = false;
                    break;
                }
            }
        }
        return isFullfill;
    }

    /**
     * List form of the same check; a null or empty list gives false.
     */
    protected boolean isOkInteral(List<TreasureForumPropertyDefault> props) {
        boolean isFullfill = false;
        if (props != null && props.size() != 0) {
            isFullfill = true;
            for (TreasureForumPropertyDefault iter : props) {
                if (iter == null || !iter.hasValue()) {
                    isFullfill = false;
                    break;
                }
            }
        }
        return isFullfill;
    }

    protected TreasureForumPropertyDefault doSet(String key, CharSequence value) {
        TreasureForumPropertyDefault propertyDefault = new TreasureForumPropertyDefault();
        propertyDefault.key = key;
        // A null value becomes "" so the String cast in addProps and addCompleteInfo cannot fail,
        // and no other field is set.
        propertyDefault.value = (value != null ? value.toString() : "");
        return propertyDefault;
    }

    protected TreasureForumPropertyDefault doSet(AbstractProperty property, CharSequence value, String propId) {
        TreasureForumPropertyDefault propertyDefault = new TreasureForumPropertyDefault();
        // With no property object, order falls back to 0 and the key to propId; otherwise both
        // come from the property's showSequence and key.
        propertyDefault.order = property != null ? property.showSequence : 0;
        propertyDefault.key = property != null ? property.key : propId;
        propertyDefault.value = (value != null ? value.toString() : "");
        propertyDefault.propId = propId;
        return propertyDefault;
    }
}
