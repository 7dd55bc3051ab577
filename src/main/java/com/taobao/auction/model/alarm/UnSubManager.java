/*
 * Sends unsubscribe requests through a single shared manager instance; unSubscribe fills an
 * UnSubRequest and passes it to HttpHelper, which returns a typed response.
 */
package com.taobao.auction.model.alarm;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class UnSubManager {
    private final String tag = UnSubManager.class.getSimpleName();

    private static UnSubManager instance;
    private static Object lock = new Object();

    private UnSubManager() {
    }

    /**
     * Checks without the lock first and again inside it, so later calls skip locking and the
     * constructor runs at most once.
     */
    public static UnSubManager getInstance() {
        if (null != instance) {
            return instance;
        } else {

            synchronized (lock) {
                if (null == instance) {
                    instance = new UnSubManager();
                }
                return instance;
            }
        }
    }

    public HttpResponse<SubscribeResponse> unSubscribe(long outerId, int type){
        UnSubRequest request = new UnSubRequest();
        request.outerId = outerId;
        request.type = type;
        HttpResponse<SubscribeResponse> response = HttpHelper.request(request, SubscribeResponse.class);
        return response;
    }
}
