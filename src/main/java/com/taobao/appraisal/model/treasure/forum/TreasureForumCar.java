/*
 * Form for the car category. Six required properties (city, brand, series, model, miles,
 * registration date) are built from an AbstractProperty, a value and an id, while system price and
 * the two contact fields take a plain string key. assemble sends some of these into propIds and
 * propsMap, derives divisionId, name and mobile, and falls back to brandLogoUrl for the picture
 * list before the base class serializes. isOk demands all six required properties.
 */
package com.taobao.appraisal.model.treasure.forum;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.appraisal.model.treasure.publish.property.AbstractProperty;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

/**
 * 汽车类论坛对象
 * 
 */
// Drafts come back from their JSON: the fields have no one-argument setters.
@JSONType(parseFeatures = Feature.SupportNonPublicField)
public class TreasureForumCar extends TreasureForumBase {

	private static final long serialVersionUID = -6685822353535390684L;
	// 必须属性================
	// *车辆所在城市
	private TreasureForumPropertyDefault carCityCode;
	// *品牌
	private TreasureForumPropertyDefault carBrand;
	// *车系
	private TreasureForumPropertyDefault carSeries;
	// *车型
	private TreasureForumPropertyDefault carModel;
	// *行驶里程
	private TreasureForumPropertyDefault carMiles;
	// *上牌时间
	private TreasureForumPropertyDefault carRegDate;

	// ======================

	// 系统里显示的价格
	private TreasureForumPropertyDefault systemPrice;

	public TreasureForumPropertyDefault getSystemPrice() {
		return systemPrice;
	}

	/**
	 * Never passed to addPropId, so system price reaches only propsMap.
	 */
	public void setSystemPrice(String key, CharSequence value) {
		this.systemPrice = doSet(key, value);
	}

	// 联系人姓名
	private TreasureForumPropertyDefault contactName;

	public TreasureForumPropertyDefault getContactName() {

		return contactName;
	}

	/**
	 * Contact values stay out of propsMap; assemble copies them into the base name and mobile
	 * fields.
	 */
	public void setContactName(String key, CharSequence value) {
		this.contactName = doSet(key, value);
	}

	// 联系人手机
	private TreasureForumPropertyDefault contactMobile;

	public TreasureForumPropertyDefault getContactMobile() {

		return contactMobile;
	}

	public void setContactMobile(String key, CharSequence value) {
		this.contactMobile = doSet(key, value);
	}

	// =======车辆参数set、get方法======

	public void setCarCityCode(AbstractProperty ap, CharSequence value,
							   String id) {
		// The id becomes propId, and also the key when ap is null; assemble later parses this
		// propId into divisionId.
		carCityCode = doSet(ap, value, id);
	}

	public void setCarBrand(AbstractProperty ap, CharSequence value,
							String id) {
		carBrand = doSet(ap, value, id);
	}

	public void setCarSeries(AbstractProperty ap, CharSequence value,
							 String id) {
		carSeries = doSet(ap, value, id);
	}

	public void setCarModel(AbstractProperty ap, CharSequence value,
							String id) {
		carModel = doSet(ap, value, id);
	}

	public void setCarMiles(AbstractProperty ap, CharSequence value,
							String id) {
		carMiles = doSet(ap, value, id);
	}

	public void setCarRegDate(AbstractProperty ap, CharSequence value,
							  String id) {
		carRegDate = doSet(ap, value, id);
	}

	public TreasureForumPropertyDefault getCarCityCode() {
		return carCityCode;
	}

	public TreasureForumPropertyDefault getCarBrand() {
		return carBrand;
	}

	public TreasureForumPropertyDefault getCarSeries() {
		return carSeries;
	}

	public TreasureForumPropertyDefault getCarModel() {
		return carModel;
	}

	public TreasureForumPropertyDefault getCarMiles() {
		return carMiles;
	}

	public TreasureForumPropertyDefault getCarRegDate() {
		return carRegDate;
	}

	// 车辆头像地址
	public String brandLogoUrl;

	/**
	 * Only brand, series and model feed propIds, while the six required properties and system
	 * price all feed propsMap. brandLogoUrl becomes the one picture when pics is empty.
	 */
	@Override
	public boolean assemble() {
		// Nothing is reset first, unlike the bag form, so entries from earlier calls stay:
		// addPropId skips repeats and same-key puts overwrite, but an entry whose key has changed
		// keeps its old one.
		this.addPropId(this.carBrand);
		this.addPropId(this.carSeries);
		this.addPropId(this.carModel);

		this.addProps(this.carCityCode);
		this.addProps(this.carBrand);
		this.addProps(this.carSeries);
		this.addProps(this.carModel);
		this.addProps(this.carMiles);
		this.addProps(this.carRegDate);
		this.addProps(this.systemPrice);

		if (carCityCode != null) {
			try {
				// A null propId also ends in the catch, since parseInt throws
				// NumberFormatException for null; "42" gives divisionId 42.
				divisionId = Integer.parseInt(carCityCode.propId);
			} catch (NumberFormatException e) {
				// 城市编码不是数字时保留原值
			}
		}
		if (contactName != null) {
			name = contactName.value;
		}
		if (contactMobile != null) {
			mobile = contactMobile.value;
		}
		//if car doesn't have any pics, set brandLogoUrl as the pics
		if (CollectionUtil.isEmpty(pics) && StringUtil.isNotBlank((CharSequence) brandLogoUrl)) {
			this.pics.add(brandLogoUrl);
		}
		return super.assemble();
	}

	@Override
	public boolean isOk() {
		// System price and the contact fields are optional; any of the six that is missing or has
		// no value fails the check.
		return isOkInteral(carCityCode, carBrand, carSeries, carModel,
				carMiles, carRegDate);
	}

}
