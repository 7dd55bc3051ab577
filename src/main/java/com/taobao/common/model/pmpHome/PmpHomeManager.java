/*
 * Fetches the pmp home data over the network and keeps the last successful result in
 * CacheManager's default cache under the key "pmphomehome". getCachedPmpHomeData reads that entry
 * back without any network call. Both methods pass their result through FieldChecker.checkFields.
 */
package com.taobao.common.model.pmpHome;

import com.taobao.common.util.FieldChecker;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class PmpHomeManager {
    private static PmpHomeManager instance;
    private PmpHomeManager() {
    }

    public static PmpHomeManager getInstance() {
        if (null == instance) {
            instance = new PmpHomeManager();
        }
        return instance;
    }

    public QueryPmpHomeData fetchPmpHomeData() {
    	PmpHomeRequest request = new PmpHomeRequest();
        HttpResponse<QueryPmpHomeData> response = HttpHelper.request(request, QueryPmpHomeData.class);
        // A failed call leaves the cached copy as it was, but the failed response's data is still
        // checked and returned.
        if(response.success) {
            CacheManager.getInstance().getDefaultCache().put("pmphomehome", response.data);
            L.debug("PmpHomeManager", "home data cached");
        }
        return new FieldChecker<QueryPmpHomeData>().checkFields(response.data);
    }

    public QueryPmpHomeData getCachedPmpHomeData() {
        QueryPmpHomeData data = CacheManager.getInstance().getDefaultCache().get("pmphomehome", QueryPmpHomeData.class);
        return new FieldChecker<QueryPmpHomeData>().checkFields(data);
    }
    
}
