/*
 * Data object for one city returned by the list and location requests: its id, name, pinyin,
 * coordinates and a hot-city flag.
 */
package com.taobao.appraisal.model.city;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 一个城市
 *
 */
@SuppressWarnings("serial")
public class City implements IMTOPDataObject{

    public int cityId;

    public String cityName;

    /**
     * Filled from the JSON key pingyin.
     */
    @JSONField(name = "pingyin")
    public String pinyin;

    /**
     * Stays false unless the list manager marks the city as hot.
     */
    public boolean isHotCity = false;

    public double longitude;//经度

    public double latitude;//纬度

    public String getPinyi(){
        return pinyin;
    }

    public String getName(){
        return cityName;
    }

    public City(){}

    public City(String cityName, String pingyi){
        this.cityName = cityName;
        this.pinyin = pingyi;
    }
}
