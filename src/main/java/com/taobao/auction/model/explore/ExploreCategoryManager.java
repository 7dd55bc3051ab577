/*
 * Loads the explore categories from the network, holds the latest array in memory and writes it to
 * shared preferences when asked. fetchCategories replaces the in-memory array on success, and
 * saveCategories writes it out as JSON. getCategories returns the in-memory copy first and
 * otherwise parses the stored JSON. The static lock guards both singleton creation and the
 * categories field.
 */
package com.taobao.auction.model.explore;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

public class ExploreCategoryManager {
    private static ExploreCategoryManager instance;
    private static Object lock = new Object();
    private final String cacheName = ExploreCategory.class.getSimpleName();
    private ExploreCategory[] categories;

    public static ExploreCategoryManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new ExploreCategoryManager();
            }
            return instance;
        }
    }

    public HttpResponse<ExploreCategoryList> fetchCategories() {
        HttpResponse<ExploreCategoryList> resp = HttpHelper.request(new ExploreCategoryRequest(), ExploreCategoryList.class);
        // A failed response or one without data keeps the previous categories.
        if (resp.success && resp.data != null) {
            synchronized (lock) {
                categories = resp.data.result;
            }
        }
        return resp;
    }

    public void saveCategories() {
        // Skips writing when nothing was fetched or loaded, or the array is empty, so the stored
        // list is never replaced by an empty one.
        if (categories != null && categories.length > 0) {
            SharedPreferUtil.putString(cacheName, "list", JSON.toJSONString(categories));
        }
    }

    public ExploreCategory[] getCategories() {
        synchronized (lock) {
            if (categories != null) {
                return categories;
            }
        }
        // The preference read runs outside the lock; the parsed result then becomes the in-memory
        // copy.
        final String cache = SharedPreferUtil.getString(cacheName, "list");
        if (TextUtils.isEmpty(cache)) {
            return null;
        } else {
            synchronized (lock) {
                categories = JSON.parseObject(cache, ExploreCategory[].class);
            }
            return categories;
        }
    }
}
