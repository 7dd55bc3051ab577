/*
 * Fetches the treasure index from the server and keeps the last good response in the default
 * cache, through one shared instance. fetchTreasureIndex sends the request and, on success, writes
 * the parsed TreasureIndexList under CACHE_KEY. getCachedTreasureIndex reads that same key back,
 * so it only sees data here once a fetch has succeeded.
 */
package com.taobao.appraisal.model.treasure.entrance;


import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;

public class TreasureIndexManager
{
    private static final String TAG = TreasureIndexManager.class.getSimpleName();
    private static TreasureIndexManager instance = null;
    private static final String CACHE_KEY = "treasure_entrancehome";
    private TreasureIndexManager(){
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an instance.
     */
    public final static TreasureIndexManager getInstance(){
        if(instance == null){
            synchronized(TreasureIndexManager.class){
                if(instance == null){
                    instance = new TreasureIndexManager();
                }
            }
        }
        return instance;
    }
    
	public final HttpResponse fetchTreasureIndex() {
		GetTreasureIndexRequest request = new GetTreasureIndexRequest();
		HttpResponse res = HttpHelper.requestWithErrorToast(false, request, TreasureIndexList.class);
		// A failed call only logs retMsg and leaves any earlier cached list in place; the response
		// is returned either way so the caller can inspect it.
		if(res.success){
		    CacheManager.getInstance().getDefaultCache().put(CACHE_KEY, res.data);
		}else{
		    L.d(TAG, "can not get data..." + res.retMsg);
		}
		return res;
	}

	public TreasureIndexList getCachedTreasureIndex() {
		return CacheManager.getInstance().getDefaultCache().get(CACHE_KEY, TreasureIndexList.class);
	}

}
