/*
 * Lazily created singleton that builds a category request for an id and runs it through
 * HttpHelper, returning the typed response to the calling background task.
 */
package com.taobao.treasure.category;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class CategoryManager {
    private static CategoryManager instance = null;

    private static Object lock = new Object();

    /**
     * The fast path skips the lock once the instance exists; the second null check under the lock
     * stops two threads creating two instances.
     */
    public static CategoryManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (lock) {
            if (instance == null) {
                instance = new CategoryManager();
            }
        }

        return instance;
    }

    private final String tag = CategoryManager.class.getSimpleName();

    public HttpResponse<CategoryList> loadCategories(String catId) {
        CategoryRequest request = new CategoryRequest();
        request.catId = catId;
        return HttpHelper.request(request, CategoryList.class);
    }
}
