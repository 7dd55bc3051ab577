/*
 * Paged list source for the subscribe list, 20 rows per page, that hands each load to a
 * SubscribeListDownloader and keeps its rows in ConfigManager under one fixed key.
 */
package com.taobao.auction.business;

import com.taobao.auction.model.subscribe.Subscribe;

import java.util.Collection;
import java.util.List;

import taobao.auction.base.config.ConfigManager;

/**
 * 订阅列表
 */
public class SubscribeListBusiness extends BaseAppraisaListBusiness {

    public SubscribeListBusiness() {
        super(NextPageMode.HasData);
        setPageSize(20);
    }

    /**
     * Works like the no-argument form but passes nextPageHasData on to the base class.
     */
    public SubscribeListBusiness(boolean nextPageHasData) {
        super(NextPageMode.HasData, nextPageHasData);
        setPageSize(20);
    }

    @Override
    public Runnable createDownloader(int sectionPosition, int loadMode) {
        return new SubscribeListDownloader(this, sectionPosition, loadMode);
    }

    @Override
    protected void saveToCache(Collection items) {
        // saveToCache, loadCachedItems and onCleared all use this same key, so a change to it must
        // be made in all three.
        ConfigManager.getInstance().putConfig("SubscribeListBusiness_cache_key", items);
    }

    @Override
    protected List loadCachedItems() {
        return ConfigManager.getInstance().getConfigList("SubscribeListBusiness_cache_key", Subscribe.class);
    }

    @Override
    public void onCleared() {
        ConfigManager.getInstance().removeConfig("SubscribeListBusiness_cache_key");
    }
}
