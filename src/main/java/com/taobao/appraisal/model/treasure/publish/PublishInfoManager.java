/*
 * A lazily created singleton. It reads category templates from a CacheHelper and keeps an
 * in-memory map of template versions, which the sync task reaches through the package-level static
 * accessors. Because that map is the only record of what is held locally, clearing it makes every
 * template look out of date to the next sync.
 */
package com.taobao.appraisal.model.treasure.publish;

import com.taobao.common.model.user.TreasureUserManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taobao.auction.base.cache.CacheHelper;
import taobao.auction.base.env.AppEnv;

/**
 * The publish templates of the categories (their form fields and sample pictures), kept in the
 * cache under "PublishInfo" + catId. sync() fetches, in the background, each template whose
 * version on the server is newer than the one kept.
 */
public class PublishInfoManager {

    static final String TAG = "PublishInfoManager";

    /**
     * Thirty days in milliseconds, 2,592,000,000, which exceeds Integer.MAX_VALUE; the 30L keeps
     * the product in long arithmetic.
     */
    private static final long LONG_TTL = 30L * 24 * 60 * 60 * 1000;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long SHORT_TTL = 24L * 60 * 60 * 1000;

    private static PublishInfoManager instance;

    final CacheHelper configManager;
    /** Version of each category's template kept, by catId. */
    private final Map<Long, Integer> versionCache = new ConcurrentHashMap<Long, Integer>();

    private PublishInfoManager() {
        configManager = CacheHelper.getInstance(AppEnv.getContext());
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each build an
     * instance.
     */
    public static synchronized PublishInfoManager getInstance() {
        if (instance == null) {
            instance = new PublishInfoManager();
        }
        return instance;
    }

    static Map<Long, Integer> getVersionCache(PublishInfoManager manager) {
        return manager.versionCache;
    }

    static long getLongTtl() {
        return LONG_TTL;
    }

    static long getShortTtl() {
        return SHORT_TTL;
    }

    /**
     * Brings the kept templates up to the server's versions, in the background.
     */
    public void sync() {
        // Every call starts a new task; calls made while one is running are not merged.
        new PublishInfoManager$SyncAsyncTask(this).execute();
    }

    /**
     * Forgets the versions kept, so that the next sync fetches every template again.
     */
    public void clearLocal() {
        versionCache.clear();
    }

    /**
     * The template kept for the category, null when none is.
     */
    public PublishInfoCommon getPublishInfo(long catId) {
        // For catId 12 the key is "PublishInfo12".
        return configManager.get("PublishInfo" + catId, PublishInfoCommon.class);
    }

    public boolean hasConfig(long catId) {
        return getPublishInfo(catId) != null;
    }

    public PublishInfoBag getBagPublishInfo() {
        // When nothing is kept, the null passes through the cast and is returned.
        return (PublishInfoBag) getPublishInfo(TreasureUserManager.getBagCatId());
    }

    public PublishInfoCar getCarPublishInfo() {
        return (PublishInfoCar) getPublishInfo(TreasureUserManager.getCarCatId());
    }
}
