/*
 * Keeps the explore category list in memory and in the default cache. fetchCategories requests an
 * ExploreCategoryList and, on success, replaces the in-memory array under lock. saveCategories
 * must then be called to store that array in the cache. getCategories prefers the in-memory array
 * and otherwise loads the last saved one, so a list saved earlier is available before a fetch
 * succeeds.
 */
package com.taobao.common.model.explore;


import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ExploreCategoryManager {
    private static ExploreCategoryManager instance;
    private static Object lock = new Object();
    private ExploreCategory[] categories;
    private final String cacheKey = ExploreCategory.class.getSimpleName();

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from each creating one.
     */
    public static ExploreCategoryManager getInstance() {
        if (ExploreCategoryManager.instance != null) {
            return ExploreCategoryManager.instance;
        }

        synchronized (lock) {
            if (ExploreCategoryManager.instance == null) {
                instance = new ExploreCategoryManager();
            }

            return ExploreCategoryManager.instance;
        }
    }

    public HttpResponse<ExploreCategoryList> fetchCategories() {
        ExploreCategoryRequest request = new ExploreCategoryRequest();
        HttpResponse<ExploreCategoryList> response = HttpHelper.request(request, ExploreCategoryList.class);
        // A failed or empty response leaves the previous categories in place; the response is
        // returned either way so callers can inspect it.
        if (response.success && response.data != null) {
            synchronized (lock) {
                categories = response.data.result;
            }
        }

        return response;
    }

    public void saveCategories() {
        // A null or empty array is never cached, so a previously saved list is never overwritten
        // with nothing.
        if (categories != null && categories.length > 0) {
            CacheManager.getInstance().getDefaultCache().put(cacheKey + "list", categories);
        }
    }

    public ExploreCategory[] getCategories() {
        synchronized (lock) {
            if (categories != null)
                return categories;
        }

        // Reached only when nothing is in memory; the value read from the cache, possibly null,
        // becomes the in-memory array.
        categories = CacheManager.getInstance().getDefaultCache().get(cacheKey + "list", ExploreCategory[].class);
        return categories;
    }
}
