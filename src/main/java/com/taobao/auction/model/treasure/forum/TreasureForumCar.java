/*
 * Car listing form that keeps each field as a TreasureForumPropertyDefault. On assemble it copies
 * them into the base class's property ids, props, contact fields, division id and pictures, then
 * calls TreasureForumBase.assemble. The contact and price setters take a key and text. The
 * location, brand, series, model, mileage and registration-date setters take an AbstractProperty,
 * an item id and display text. Both kinds go through doSet, and assemble reads whichever fields
 * are set when it runs.
 */
package com.taobao.auction.model.treasure.forum;

import com.taobao.auction.model.treasure.publish.property.AbstractProperty;

import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

public class TreasureForumCar extends TreasureForumBase{
	
	private TreasureForumPropertyDefault contactName; 
	private TreasureForumPropertyDefault contactMobile; 
	private TreasureForumPropertyDefault carCityCode; 
	private TreasureForumPropertyDefault carBrand; 
	private TreasureForumPropertyDefault carSeries; 
	private TreasureForumPropertyDefault carModel; 
	private TreasureForumPropertyDefault carMiles; 
	private TreasureForumPropertyDefault carRegDate; 
	private TreasureForumPropertyDefault systemPrice;
	
	/**
	 * Appended to pics during assemble only when both CollectionUtil.a(pics) and
	 * StringUtil.b(brandLogoUrl) hold.
	 */
	public String brandLogoUrl;

	public TreasureForumPropertyDefault getSystemPrice() {
		return systemPrice;
	}
	
	public void setSystemPrice(String key, CharSequence value) {
		this.systemPrice = doSet(key, value);
	}
	
	public TreasureForumPropertyDefault getContactName() {
		return contactName;
	}
	
	public void setContactName(String key, CharSequence value) {
		this.contactName = doSet(key, value);
	}
	
	public TreasureForumPropertyDefault getContactMobile() {
		return contactMobile;
	}
	
	public void setContactMobile(String key,CharSequence value) {
		this.contactMobile = doSet(key, value);
	}
	
	public void setCarCityCode(AbstractProperty property,CharSequence itemId, String text) {
		this.carCityCode = doSet(property, itemId, text);
	}
	
	public void setCarBrand(AbstractProperty property,CharSequence itemId, String text) {
		this.carBrand = doSet(property, itemId, text);
	}
	
	public void setCarSeries(AbstractProperty property,CharSequence itemId, String text) {
		this.carSeries = doSet(property, itemId, text);
	}
	
	public void setCarModel(AbstractProperty property,CharSequence itemId, String text) {
		this.carModel = doSet(property, itemId, text);
	}
	
	public void setCarMiles(AbstractProperty property,CharSequence itemId, String text) {
		this.carMiles = doSet(property, itemId, text);
	}
	
	public void setCarRegDate(AbstractProperty property,CharSequence itemId, String text) {
		this.carRegDate = doSet(property, itemId, text);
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

	@Override
	public boolean assemble() {
		
		// Only brand, series and model add property ids; city, mileage, registration date and
		// price go only into the props.
		addPropId(carBrand); 
		addPropId(carSeries); 
		addPropId(carModel); 
		
		// Contact name and mobile stay out of the props and are copied into name and mobile below
		// instead.
		addProps(carCityCode); 
		addProps(carBrand);
		addProps(carSeries);
		addProps(carModel);
		addProps(carMiles);
		addProps(carRegDate);
		addProps(systemPrice);
		
		if (carCityCode != null) {
			// A propId of "12" sets divisionId to 12. A non-numeric or null propId throws
			// NumberFormatException, which is swallowed, so divisionId keeps its prior value.
			try {
				divisionId = Integer.parseInt(carCityCode.propId);
			} catch (NumberFormatException e) {
				// 忽略
			}
		}
		
		if (contactName != null) {
			name = contactName.value;
		}
		
		if (contactMobile != null) {
			mobile = contactMobile.value;
		}
		
		if (CollectionUtil.a(pics) && StringUtil.b(brandLogoUrl)) {
			pics.add(brandLogoUrl);
		}
		
		return super.assemble();
	}

	@Override
	public boolean isOk() {
		return this.isOkInteral(carCityCode, carBrand, carSeries, carModel, carMiles, carRegDate);
	}

	private static final long serialVersionUID = -6685822353535390684L;

}
