/*
 * Request for the city list service; x and y carry longitude and latitude when asking for the city
 * at a location.
 */
package com.taobao.appraisal.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 城市列表同步请求内容封装
 *
 */
@SuppressWarnings("serial")
public class CityListRequest implements IMTOPDataObject{

    public String API_NAME = "mtop.life.diandian.getCityList";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = false;

    private boolean NEED_SESSION;

    public double x;//经度

    public double y;//纬度
}
