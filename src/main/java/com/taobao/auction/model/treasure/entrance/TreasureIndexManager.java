/*
 * Fetches the treasure entrance list over the network, caches it as a JSON string in shared
 * preferences, and reads it back. refreshFromNetwork waits for the request, refreshAsync runs that
 * same call on the default global dispatch queue, and getCachedList parses whatever the last
 * successful refresh stored. The only state the methods share is that cached string under the
 * "treasure_entrance"/"home" key.
 */
package com.taobao.auction.model.treasure.entrance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import nyanpassu.toolkit.log.Log;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

public class TreasureIndexManager {
    private static final String logTag = TreasureIndexManager.class.getSimpleName();
    private static TreasureIndexManager instance = null;

    private TreasureIndexManager() {
    }

    /**
     * Creates the instance on first call; the second null check under the class lock stops a
     * thread that waited on the lock from building another one.
     */
    public static final TreasureIndexManager getInstance() {
        if (instance == null) {
            synchronized (TreasureIndexManager.class) {
                if (instance == null) {
                    instance = new TreasureIndexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the response whether or not it succeeded, so callers can read errorMessage; only a
     * success overwrites the cache, so a failed call leaves the previous list in place.
     */
    public final HttpResponse refreshFromNetwork() {
        HttpResponse res = HttpHelper.sendRequest(false, new GetTreasureIndexRequest(), TreasureIndexList.class);
        if (res.success) {
            // Re-serialises res.data with fastjson; getCachedList parses it back as
            // TreasureIndexList, so the cached text must match that shape.
            SharedPreferUtil.putString("treasure_entrance", "home", JSON.toJSONString(res.data));

        } else {
            Log.w(logTag, "can not get data..." + res.errorMessage);
        }
        return res;
    }

    /**
     * Returns at once and discards the response, so callers see new data only by calling
     * getCachedList later.
     */
    public void refreshAsync() {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {
            @Override
            public void run() {
                refreshFromNetwork();
            }
        });
    }

    public TreasureIndexList getCachedList() {
        String content = SharedPreferUtil.getString("treasure_entrance", "home");
        // Nothing cached yet, or an empty string stored, gives null rather than an empty list.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            return JSON.parseObject(content, TreasureIndexList.class);
        }
    }

}
