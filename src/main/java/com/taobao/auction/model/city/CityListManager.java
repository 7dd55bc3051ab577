/*
 * Singleton that serves the city list from memory, else from the city_list config entry, else from
 * the network. When a cached entry has expired, getCityList refreshes over the network before
 * parsing the entry. refreshCityList marks hot cities and writes the result back to the config
 * cache. getCityByLocation is separate: it sends coordinates and returns only the location city.
 */
package com.taobao.auction.model.city;

import com.alibaba.fastjson.JSON;
import com.android.volley.Cache;

import org.jetbrains.annotations.NotNull;


import taobao.auction.base.config.ConfigManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * 城市列表缓存管理
 */
public class CityListManager {

    private static CityListManager instance;
    private final String tag = CityListManager.class.getSimpleName();
    /**
     * In-memory copy shared by getCityList and refreshCityList; once it is non-null, getCityList
     * returns it without touching the cache or network.
     */
    private CityListData cityListData;

    private static Object lock = new Object();


    public static CityListManager getInstance() {

        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new CityListManager();
            }
            return instance;
        }
    }

    /**
     * 根据经纬度，获取当前城市信息
     *
     * @param x 经度
     * @param y 纬度
     */
    public City getCityByLocation(Double x, Double y) {
        CityListRequest req = new CityListRequest();
        req.x = x;
        req.y = y;
        HttpResponse<CityLocationData> resp = HttpHelper.request(req, CityLocationData.class);
        // An unsuccessful response yields null.
        return resp.success ? resp.data.location : null;
    }
    /**
     * 获取城市列表
     */
    public CityListData getCityList() {

        if (cityListData != null) {  //如果已经获取到结果，直接返回
            return cityListData;
        } else {
            //先尝试从缓存读取数据
            Cache.Entry entry = ConfigManager.getInstance().getConfigEntry("city_list", CityListData.class);
            //如果读取到缓存
            if (entry != null && !entry.a()) {
                //如果已经过期，先刷新，再使用缓存数据
                if (entry.f < System.currentTimeMillis()) {
                    refreshCityList();
                    cityListData = parseCachedCityList(entry);
                } else {//否则，直接使用缓存数据
                    cityListData = parseCachedCityList(entry);
                }
            }
            //如果没有缓存数据，尝试刷新缓存
            else {
                // If this request fails too, cityListData stays null and the caller gets null.
                refreshCityList();
            }
            return cityListData;
        }
    }

    /**
     * Synchronized on this instance so refreshes don't overlap; only a successful response
     * replaces cityListData and the cache.
     */
    private synchronized void refreshCityList() {
        HttpResponse<CityListData> response = HttpHelper.request(new CityListRequest(), CityListData.class);
        //获取成功则保存缓存
        if (response.success) {
            cityListData = response.data;
            //将热门城市的标志置为true
            if (cityListData != null && cityListData.cityList != null && cityListData.cityList.hots != null) {
                for (City city : cityListData.cityList.hots) {
                    city.isHotCity = true;
                }
            }
            // Hot flags are set before storing, so the cached copy carries them too.
            ConfigManager.getInstance().putConfig("city_list", cityListData);
        }
    }

    /**
     * 解析数据
     *
     * @param entry
     */
    private CityListData parseCachedCityList(@NotNull Cache.Entry entry) {
        // Parses field a of the entry as JSON into CityListData.
        CityListData data = (CityListData) JSON.parseObject(entry.a, CityListData.class);
        return data;
    }
}
