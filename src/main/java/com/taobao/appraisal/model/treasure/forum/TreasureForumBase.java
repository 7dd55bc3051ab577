/*
 * Shared state and payload building for category forms. Subclasses hold typed properties and, in
 * assemble, feed them through addPropId, addProps and addCompleteInfo into propIds, propsMap and
 * completeInfoMap. The base assemble then writes propsMap as a JSON string into props and
 * concatenates completeInfoMap values into completeInfo. The getters expose these strings, with
 * location, contact and picture fields, to the submit request, so assemble must run before they
 * are read. The isOkInteral helpers let a subclass require that a chosen set of properties is
 * present and has a value.
 */
package com.taobao.appraisal.model.treasure.forum;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;
import com.taobao.appraisal.model.treasure.publish.property.ForumImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import taobao.auction.base.util.StringUtil;

public abstract class TreasureForumBase implements TreasureForum, Serializable {



	protected long catId;
	public String draftId;// 发飘记录唯一ID，编辑草稿用
	protected String props;
	protected String completeInfo;
	/**
	 * Both lists start empty, but their setters can make them null, which is why the add methods
	 * recreate them.
	 */
	protected List<String> pics = new ArrayList<String>();
	protected List<String> propIds = new ArrayList<String>();

	// ==========属性map===========
	/** 保存主要属性的map */
	protected TreeMap<String, String> propsMap = new TreeMap<String, String>();
	/** 保存补全属性的map */
	protected TreeMap<String, String> completeInfoMap = new TreeMap<String, String>();
	private ArrayList<ForumImageItem> forumImageItems;

	public String getProps() {
		return props;
	}

	public String getCompleteInfo() {
		return completeInfo;
	}

	public List<String> getPics() {
		return pics;
	}

	/**
	 * Null properties are skipped.
	 */
	public void addProps(@Nullable TreasureForumPropertyDefault property) {
		if (property != null) {
			addProps(property.key, property.value);
		}
	}

	/**
	 * A later put with the same key replaces the earlier value; the TreeMap keeps keys sorted,
	 * which fixes the key order in the props JSON.
	 */
	public void addProps(String key, String value) {

		if (propsMap == null) {
			propsMap = new TreeMap<String, String>();
		}
		propsMap.put(key, value);
	}

	/**
	 * Same rule as addProps: null is skipped.
	 */
	public void addCompleteInfo(@Nullable TreasureForumPropertyDefault property) {
		if (property != null) {
			addCompleteInfo(property.key, property.value);
		}
	}

	public void addCompleteInfo(String key, String value) {

		if (completeInfoMap == null) {
			completeInfoMap = new TreeMap<String, String>();
		}
		completeInfoMap.put(key, value);
	}

	/**
	 * Blank URLs are dropped, and a null list is recreated first so adding still works after
	 * setPics(null).
	 */
	public void addPic(String picUrl) {

		if (pics == null) {
			pics = new ArrayList<String>();
		}
		if (StringUtil.isNotBlank((CharSequence) picUrl)) {
			pics.add(picUrl);
		}
	}

	/**
	 * Accepted ids keep their insertion order; for example, adding "12", "12", "#7", "0" and " "
	 * leaves only ["12"].
	 */
	public void addPropId(String propId) {
		if (propIds == null) {
			propIds = new ArrayList<String>();
		}
		if (StringUtil.isNotBlank((CharSequence) propId)
				&& !propIds.contains(propId) && !propId.startsWith("#")
				&& !"0".equalsIgnoreCase(propId)) { // “#"
													// 开头的属性无需放入propIds,自定义属性，propid为0的不放入
			propIds.add(propId);
		}
	}

	/**
	 * Uses only the property's propId; its key and value go elsewhere.
	 */
	public void addPropId(@Nullable TreasureForumPropertyDefault property) {

		if (property != null) {
			addPropId(property.propId);
		}
	}

	public ArrayList<ForumImageItem> getForumImageItems() {
		return forumImageItems;
	}

	public void setForumImageItems(ArrayList<ForumImageItem> forumImageItems) {
		this.forumImageItems = forumImageItems;
	}

	public long getCatId() {
		return catId;
	}

	/**
	 * Returns the primitive field boxed, so it is never null; the request unboxes it back to
	 * double.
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

	// 发布相关参数
	protected double latitude;
	protected double longtitude;
	/**
	 * Set directly here, or for car forms derived in assemble from the city property's propId.
	 */
	protected int divisionId;
	/** 提交记录用户名 */
	protected String name;
	/** 提交记录用户手机 */
	protected String mobile;
	/** 省份 */
	protected String province;
	/** 城市 */
	protected String city;
	/** 区、县 */
	protected String area;
	/** 商圈 */
	protected String street;
	
	public int getDivisionId() {
		return divisionId;
	}

	public List<String> getPropIds() {
		return propIds;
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

	public String getName() {
		return name;
	}

	/**
	 * Runs assemble so props reflects the current maps, then checks that props is non-blank; both
	 * subclasses shown override this with their own required-field checks.
	 */
	@Override
	public boolean isOk() {

		assemble();
		return StringUtil.isNotBlank((CharSequence) this.props);
	}

	/**
	 * False for a null or empty argument list, and at the first argument that is null or has no
	 * value; (brand, null) gives false.
	 */
	protected boolean isOkInteral(TreasureForumPropertyDefault... args) { // 用于子类判断必须属性是否填到，需要调用者自己指定必须属性的参数列表
		if (args == null || args.length == 0) {
			return false;
		}

		for (TreasureForumPropertyDefault temp : args) {

			if (temp != null && temp.hasValue()) {
				;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same rule for a list: a null or empty list is false, otherwise every element must be
	 * non-null and have a value.
	 */
	protected  boolean isOkInteral(List<TreasureForumPropertyDefault> pd)
	{
		if( pd == null || pd.size() == 0)
		{
			return false;
		}
		for(TreasureForumPropertyDefault p : pd )
		{
			if( (p == null)|| (!p.hasValue()))
			{
				return false;
			}
		}
		return true;		
	}

	/**
	 * Sets only key and value, with a null value stored as ""; propId is not set here.
	 */
	protected TreasureForumPropertyDefault doSet(String key, CharSequence value) {
		TreasureForumPropertyDefault p = new TreasureForumPropertyDefault();
		p.key = key;
		p.value = value != null ? value.toString() : "";
		return p;
	}

	/**
	 * The key falls back to propId when ap is null, and order to 0; ap null, propId "42" and value
	 * "x" give key "42", value "x", order 0.
	 */
	protected TreasureForumPropertyDefault doSet(AbstractProperty ap, CharSequence value,
			String propId) {
		TreasureForumPropertyDefault tfpd = new TreasureForumPropertyDefault();
		
		tfpd.order = (ap!=null?ap.showSequence:0);
		tfpd.key = (ap!=null?(ap.key):propId);
		tfpd.value = value != null ? value.toString() : "";
		tfpd.propId = propId;
		
		return tfpd;
	}

	@Override
	public boolean assemble() {
		// Only rewritten when the map exists, so a null propsMap leaves an earlier props string as
		// it was; TreeMap order makes the JSON keys come out sorted, so putting "b" then "a"
		// writes "a" first.
		if (propsMap != null) {
			props = JSON.toJSONString(propsMap);
		}
		if (completeInfoMap != null) {
			// Values are concatenated in key order with no separator, and null values are dropped:
			// a → "x", b → null, c → "y" gives "xy".
			StringBuffer buffer = new StringBuffer();
			for (Map.Entry<String, String> entry : completeInfoMap.entrySet()) {
				if(entry !=null && entry.getValue() !=null)
				{
					buffer.append(entry.getValue().toString());
				}
			}
			completeInfo = buffer.toString();
		}
		return true;
	}

}
