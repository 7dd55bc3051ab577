/*
 * Fetches pages of a seller's auction items through HttpHelper and stamps each returned item with
 * the client time and the page's server time, so Item.getCurrentTime can follow the server clock.
 * One shared instance is created lazily under a lock.
 */
package com.taobao.subscribe.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ItemManager {


    private static Object lock = new Object();
    private static ItemManager instance;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static ItemManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ItemManager();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Page size, category and sort order are fixed here, and only the seller id and page come from
     * the caller.
     */
    public HttpResponse<ItemList> getItemListBySeller(String id, int page) {
        ItemList4SellerRequest request = new ItemList4SellerRequest();
        request.sellerId = id;
        request.pageSize = 20;
        request.page = page;
        request.catId = "-1";
        request.sorder = -1;
        return requestItemList(request);
    }

    private HttpResponse<ItemList> requestItemList(IMTOPDataObject request) {

        HttpResponse<ItemList> result = HttpHelper.request(request, ItemList.class);
        // Stamping runs only for a successful result that has items; a failed or empty result is
        // returned untouched.
        if (result.success && result.data != null && result.data.items != null) {
            for (Item item : result.data.items) {
                // The client time is read per item in the loop, while every item on the page gets
                // the same server time.
                item.clientTime = System.currentTimeMillis();
                item.serverTime = result.data.serverTimeLong;
            }
        }
        return result;
    }
}
