/*
 * Request for the city list; x and y default to 0, and getCityByLocation fills them with longitude
 * and latitude.
 */
package com.taobao.auction.model.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取城市列表网络请求
 */
public class CityListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.life.diandian.getCityList";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public double x;
    public double y;

}
