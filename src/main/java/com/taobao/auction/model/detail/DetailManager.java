/*
 * Lazily created singleton that sends the regular detail, government-auction detail and item-type
 * requests. Each method fills a one-field request object and lets HttpHelper parse the reply into
 * the given response class.
 */
package com.taobao.auction.model.detail;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class DetailManager {

    private final String tag = DetailManager.class.getSimpleName();

    private DetailManager() {
    }

    public static DetailManager getInstance() {
        // Once the instance exists, this fast path returns it without taking the lock.
        if(instance != null){
            return instance;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each constructing an instance.
        synchronized (LOCK) {
            if(instance == null){
                instance = new DetailManager();
            }
            return instance;
        }
    }

    public HttpResponse<DetailWrap> getDetail(String id) {
        DetailRequest request = new DetailRequest();
        request.id = id;
        return HttpHelper.requestWithErrorToast(false, request, DetailWrap.class);
    }

    public HttpResponse<GovDetail> getGovDetail(String itemId) {
        GovDetailRequest request = new GovDetailRequest();
        request.itemId = itemId;
        return HttpHelper.requestWithErrorToast(false, request, GovDetail.class);
    }

    public HttpResponse<DetailType> getDetailType(String itemId) {
        DetailTypeRequest request = new DetailTypeRequest();
        request.itemId = itemId;
        return HttpHelper.requestWithErrorToast(false, request, DetailType.class);
    }

    private static DetailManager instance;

    private static Object LOCK = new Object();
}
