/*
 * Subscribes and unsubscribes by outerId through one shared manager; both calls fill a request
 * with outerId and a fixed type of 3, send it through HttpHelper and return the response typed as
 * AlbumSubscribeResponse.
 */
package com.taobao.auction.model.appraisal;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class AlbumNotificationManager {
    private final String tag = AlbumNotificationManager.class.getSimpleName();

    private static AlbumNotificationManager instance;
    private static Object lock = new Object();

    private AlbumNotificationManager() {
    }

    /**
     * Checks without the lock first and again inside it, so the constructor runs at most once.
     */
    public static AlbumNotificationManager getInstance() {
        if (null != instance) {
            return instance;
        } else {
            synchronized (lock) {
                if (null == instance) {
                    instance = new AlbumNotificationManager();
                }
                return instance;
            }
        }
    }

    public HttpResponse<AlbumSubscribeResponse> subscribe(long outerId){
        NotificationSubRequest request = new NotificationSubRequest();
        request.outerId = outerId;
        request.type = 3;
        HttpResponse<AlbumSubscribeResponse> response = HttpHelper.request(request, AlbumSubscribeResponse.class);
        return response;
    }

    /**
     * Sends the unSub API, the same one UnSubManager uses, but here the type is always 3.
     */
    public HttpResponse<AlbumSubscribeResponse> unsubscribe(long outerId){
        NotificationUnSubRequest request = new NotificationUnSubRequest();
        request.outerId = outerId;
        request.type = 3;
        HttpResponse<AlbumSubscribeResponse> response = HttpHelper.request(request, AlbumSubscribeResponse.class);
        return response;
    }

}
