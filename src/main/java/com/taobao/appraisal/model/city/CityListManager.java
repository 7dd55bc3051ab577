/*
 * Singleton that loads the city list and resolves a city from coordinates through HttpHelper. Once
 * getCityList has set the in-memory copy, it returns that copy. Until then it reads the default
 * cache entry under city_list, and it fetches from the network when that entry is missing, expired
 * or stale. A successful fetch marks the hot cities and writes the whole result back to the cache.
 */
package com.taobao.appraisal.model.city;

import taobao.auction.base.cache.Cache;
import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * 城市列表管理类
 *
 */
public class CityListManager {

    private static CityListManager instance = null;

    private static Object lock = new Object();

    private final String tag = CityListManager.class.getSimpleName();

    private CityListData cityListData;

    /**
     * Double-checked creation under the lock; the unlocked path only returns an instance that
     * already exists.
     */
    public static CityListManager getInstance(){
        if(instance != null){
            return instance;
        }else{
            synchronized (lock) {
                if(instance == null){
                    instance = new CityListManager();
                }
                return instance;
            }
        }
    }

    /**
     * Sends longitude as x and latitude as y, and returns null when the request fails.
     */
    public City requestLocation(Double longitude, Double latitude){
        CityListRequest request = new CityListRequest();
        request.x = longitude;
        request.y = latitude;

        HttpResponse<CityLocationData> response = HttpHelper.request(request, CityLocationData.class);
        if(response.success){
            CityLocationData data = response.data;
            return data.location;
        }
        return null;
    }

    private final String CITY_LIST = "city_list";

    /**
     * 主要给外部使用，返回某一个城市列表信息
     * @return 返回相应的城市列表信息
     */
    public CityListData getCityList(){

        if(cityListData != null)
        {
            return cityListData;
        }
        Cache.Entry entry = CacheManager.getInstance().getDefaultCache().getEntry(CITY_LIST);

        // For a missing or expired entry the result comes from the fetch alone, so a failed fetch
        // leaves null. For a stale entry the fetch runs first, so the cache read after it gets the
        // new data on success or the old copy on failure.
        if(entry == null || entry.isExpired())
        {
            //走网络
            fetchCityListFromNetwork();

        }else if(entry.staleTime < System.currentTimeMillis()){//已缓存过，但是拿旧的等待更新
            //走网络
            fetchCityListFromNetwork();
            //使用缓存
            cityListData = loadCityListFromCache(CITY_LIST);

        }else{//走缓存
            cityListData = loadCityListFromCache(CITY_LIST);
        }

        return cityListData;
    }

    /**
     * 从网络拉取城市列表，标记热门城市并写入缓存
     */
    private void fetchCityListFromNetwork(){
        // Holds the instance lock so that concurrent fetches run one at a time.
        synchronized (this){
            HttpResponse<CityListData> response = HttpHelper.request(new CityListRequest(), CityListData.class);
            if(response.success){
                cityListData = response.data;
                // Only cities under hots are flagged; cities under normal are left as received.
                if(cityListData != null && cityListData.cityList != null && cityListData.cityList.hots != null){
                    for(City city: cityListData.cityList.hots){
                        city.isHotCity = true;
                    }
                }
                CacheManager.getInstance().getDefaultCache().put(CITY_LIST, cityListData);
            }
        }
    }


    /**
     * 恢复缓存中的城市列表
     * @return result可能会为空，需要进行检查
     */
    private CityListData loadCityListFromCache(String key){
        return CacheManager.getInstance().getDefaultCache().get(key, CityListData.class);
    }
}
