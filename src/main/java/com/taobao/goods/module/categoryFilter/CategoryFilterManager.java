/*
 * Requests the category list through HttpHelper and keeps the most recent successful result in the
 * default cache. getCachedData can then return that result later without making a request.
 */
package com.taobao.goods.module.categoryFilter;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

/**
 * 分类搜索
 */
public class CategoryFilterManager {
    /**
     * Created on the first getInstance call and reused for every call after that.
     */
    private static CategoryFilterManager instance = null;

    private CategoryFilterManager() {

    }

    public static CategoryFilterManager getInstance() {
        if (instance == null) {
            instance = new CategoryFilterManager();
        }
        return instance;
    }

    /**
     * Returns the response whether or not it succeeded. Only a successful result overwrites the
     * cached copy, so a failed request leaves earlier data in place.
     */
    public HttpResponse requestCategories() {
        HttpResponse response = HttpHelper.request(new CategoryFilterRequest(), QueryCategoryFilterData.class);
        L.e("CategoryManager", response.retMsg);
        if (response.success) {
            // getCachedData reads this same key, so the two strings must stay identical.
            CacheManager.getInstance().getDefaultCache().put("categoryitemsitems", response.data);
            L.e("CategoryManager", "category data cached");
        }
        return response;
    }

    public QueryCategoryFilterData getCachedData() {
        QueryCategoryFilterData data = CacheManager.getInstance().getDefaultCache().get("categoryitemsitems",
                QueryCategoryFilterData.class);
        return data;
    }
}
