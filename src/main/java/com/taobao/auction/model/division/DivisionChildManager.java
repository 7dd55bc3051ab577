/*
 * Deprecated singleton for region data, exposing only getInstance and isReady. The first
 * getInstance call also removes the divisionInfo entry from ConfigManager.
 */
package com.taobao.auction.model.division;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;


import taobao.auction.base.config.ConfigManager;

/**
 * 区域数据管理
 */
@Deprecated
public class DivisionChildManager {
    private static final String tag = DivisionChildManager.class.getSimpleName();
    private static DivisionChildManager instance;
    private Object lock = new Object();
    private boolean ready = false;
    private ArrayList<Division> divisions = new ArrayList<Division>();
    private List<Division> divisionList = new ArrayList<Division>();
    private AtomicInteger counter = new AtomicInteger(0);
    private long lastUpdateTime = 0;

    private DivisionChildManager() {
    }

    /**
     * @return Singleton
     */
    @Deprecated
    public static DivisionChildManager getInstance() {
        // The config removal runs only in the call that creates the instance, so later calls leave
        // the config alone.
        if (instance == null) {
            instance = new DivisionChildManager();
            // drop the old cached division config
            ConfigManager.getInstance().removeConfig("divisionInfo");
        }
        return instance;
    }

    @Deprecated
    public boolean isReady() {
        return ready;
    }

}
