/*
 * Loads the seller list (type 1) or the court list (any other type) and shapes it for an
 * alphabetical index. loadSellerList reads a per-environment, per-type update time to choose
 * between local data and the network. Fresh network data goes to SearchDBHelper and refreshes the
 * time, while a network failure falls back to local data. groupByInitial keeps the raw array in
 * memory and rewrites the response with header rows.
 */
package com.taobao.auction.model.search;

import com.taobao.auction.database.SearchDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.EvnUtil;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

public class SearchManager {

    private static SearchManager instance;

    private static Object lock = new Object();

    /**
     * Last non-empty type-1 array, stored before headers are added; loadFromDb returns it ahead of
     * the database.
     */
    private Seller[] sellers;

    /**
     * Stored only for type 0, though loadFromDb reads it for every type other than 1.
     */
    private Seller[] courts;

    public static SearchManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    private SearchManager() {
    }

    public Seller[] getCourts() {
        return courts;
    }

    public Seller[] getSellers() {
        return sellers;
    }

    public HttpResponse<Seller[]> loadSellerList(int type) {
        long updateTime = SharedPreferUtil.getLong("search" + AppEnv.env + type, "updateTime");
        // Window in ms picked by environment: 300000 (five minutes) or 86400000 (a day). For
        // example, a list fetched 240000 ms ago under the five-minute window counts as cached; an
        // update time of 0 means never fetched.
        boolean cached = updateTime != 0 && System.currentTimeMillis() - updateTime <= EvnUtil.valueByEnv(5 * 60 * 1000, 5 * 60 * 1000, 24 * 60 * 60 * 1000);
        HttpResponse<Seller[]> response = new HttpResponse<>();
        if (cached) {
            loadFromDb(type, response);
        } else {
            HttpResponse<SellerList> networkResponse = HttpHelper.request(type == 1 ? new SellerRequest() : new CourtRequest(), SellerList.class);
            if (networkResponse.success) {
                SellerList sellerList = networkResponse.data;
                // The time is stored only on success, so a failed fetch tries the network again on
                // the next call.
                SharedPreferUtil.put("search" + AppEnv.env + type, "updateTime", System.currentTimeMillis());
                SearchDBHelper.getInstance().saveSellers(sellerList.items);
                response.data = sellerList.items;
            }
            response.success = networkResponse.success;
            response.message = networkResponse.message;
            if (!response.success) {
                loadFromDb(type, response);
                // loadFromDb always sets success true, so if the local copy is empty this restores
                // the failure. An offline first launch therefore reports the network error, not an
                // empty success.
                if (response.data.length == 0) {
                    response.success = networkResponse.success;
                    response.message = networkResponse.message;
                }
            }
        }
        groupByInitial(type, response);
        return response;
    }

    public void groupByInitial(int type, HttpResponse<Seller[]> response) {
        if (response.success && response.data != null && response.data.length > 0) {
            // Other types, such as FollowingManager's -1, only get header rows.
            if (type == 1) {
                sellers = response.data;
            } else if (type == 0) {
                courts = response.data;
            }
            List<Seller> sellerList = new ArrayList<>();
            Set<String> hasInitial = new HashSet<>();
            for (Seller seller : response.data) {
                // A header is added where an initial first appears, so input must be sorted by
                // initial. For example, A, A, B gives A-header, A, A, B-header, B, but A, B, A
                // leaves the last A under B.
                if (!hasInitial.contains(seller.initial)) {
                    Seller newSeller = new Seller();
                    newSeller.index$ = seller.initial;
                    sellerList.add(newSeller);
                    hasInitial.add(seller.initial);
                }
                sellerList.add(seller);
            }
            // The original array is still held in sellers or courts, without headers.
            response.data = new Seller[sellerList.size()];
            sellerList.toArray(response.data);
        }
    }

    private void loadFromDb(int type, HttpResponse<Seller[]> response) {
        response.success = true;
        if (type == 1) {
            if (sellers != null) {
                response.data = sellers;
            } else {
                // Both lists share one table: sellers are rows whose type is SELLER, courts are
                // all others.
                response.data = SearchDBHelper.getInstance().querySellers("type = ?", new String[]{"SELLER"});
            }
        } else {
            if (courts != null) {
                response.data = courts;
            } else {
                response.data = SearchDBHelper.getInstance().querySellers("type != ?", new String[]{"SELLER"});
            }
        }
    }
}
