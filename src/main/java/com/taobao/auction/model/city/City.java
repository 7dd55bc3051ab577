/*
 * Data holder for one city: name, coordinates, pinyin and id, with pinyin read from JSON key
 * pingyin. isHotCity defaults to false, and CityListManager sets it for cities in the hot list.
 */
package com.taobao.auction.model.city;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class City implements IMTOPDataObject{
	public String cityName;
	public double longitude;
	public double latitude;
	@JSONField(name = "pingyin")
	public String pinyin;
	public int cityId;
	//是否为热门城市
	public boolean isHotCity = false;
	
	public City(){}
	
	public City(String name, String pinyi){
		cityName = name;
		pinyin = pinyi;
	}
	
	public String getPinyi(){
		return pinyin;
	}
	
	public String getName(){
		return cityName;
	}
}
