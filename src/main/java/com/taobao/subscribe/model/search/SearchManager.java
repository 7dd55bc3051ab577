/*
 * Loads the full seller list (type 1) or court list (other types) from either a timed cache or the
 * network. A per-environment timestamp in the default cache decides whether the local copy is
 * fresh. Fetched lists are saved through SearchDBHelper, and failed fetches fall back to memory or
 * the database. Successful lists are kept in the sellers or courts field, then rebuilt with a
 * header entry before each new initial.
 */
package com.taobao.subscribe.model.search;

import com.taobao.subscribe.database.SearchDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.EvnUtil;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SearchManager {

    private static Object lock = new Object();
    private static SearchManager instance;

    /**
     * Last ungrouped list seen for type 1; cacheAndGroupResponse sets it before grouping, so it
     * never holds header entries.
     */
    private Seller[] sellers;
    /**
     * Last ungrouped list seen for type 0, set the same way as sellers.
     */
    private Seller[] courts;

    private SearchManager() {

    }

    public static SearchManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchManager();
                }
                return instance;
            }
        }
        return instance;
    }

    public Seller[] getCourts() {
        return courts;
    }

    public Seller[] getSellers() {
        return sellers;
    }

    /**
     * Returns the list grouped by initial. Any type other than 1 is fetched with CourtRequest, but
     * cacheAndGroupResponse keeps it in courts only when the type is 0.
     */
    public HttpResponse<Seller[]> loadSellerList(int type) {
        // The key is "search" + env + type + "updateTime", so each environment and list type keeps
        // its own timestamp; 0 means never fetched.
        long updateTime = CacheManager.getInstance().getDefaultCache().getLong(
                "search" + AppEnv.getEnv() + type + "updateTime",
                0L);

        HttpResponse<Seller[]> response = new HttpResponse<Seller[]>();
        // The cache counts as fresh only within the window pickByEnv returns; its arguments are
        // 300 000 ms (five minutes) twice and 86 400 000 ms (one day).
        boolean cacheValid = updateTime != 0
                && System.currentTimeMillis() - updateTime <= EvnUtil.pickByEnv(30 * 10000, 30 * 10000, 24 * 60 * 60 * 1000);
        if (cacheValid) {
            loadFromDatabase(type, response);
        } else {
            HttpResponse<SellerList> result = HttpHelper.request(type == 1 ? new SellerRequest() : new CourtRequest(), SellerList.class);
            if (result.success) {
                SellerList sellerList = result.data;
                // The timestamp is written only on success, so after a failed fetch the cache
                // stays stale and the next call tries the network again.
                CacheManager.getInstance().getDefaultCache().put("search" + AppEnv.getEnv() + type + "updateTime", Long.valueOf(System.currentTimeMillis()));
                SearchDBHelper.getInstance().saveSellers(sellerList.items);
                response.data = sellerList.items;
            }
            response.success = result.success;
            response.retMsg = result.retMsg;
            // On failure the list comes from memory or the database. If that gives an empty array,
            // the original failure flag and message are restored so the caller still sees the
            // error.
            if (!response.success) {
                loadFromDatabase(type, response);
                if (response.data.length == 0) {//数据库也会空 , 这时仍需把result的错误信息抛给调用层
                    //loadFromDatabase内部会把success设置true , 临时改回去
                    response.success = result.success;
                    response.retMsg = result.retMsg;
                }
            }

        }
        // Data loaded from memory is the ungrouped array stored earlier, so grouping it again does
        // not add headers twice.
        cacheAndGroupResponse(type, response);

        return response;
    }

    /**
     * Does nothing on failure or on null or empty data. Otherwise it stores the raw array, then
     * walks it once and inserts a Seller with only index$ set before the first seller of each
     * initial. Initials A, A, B become [A header, a1, a2, B header, b1]. Headers follow first
     * appearance, so unsorted input A, B, A gives [A header, a1, B header, b1, a2]. A null initial
     * gets one header as well.
     */
    public void cacheAndGroupResponse(int type, HttpResponse<Seller[]> response) {
        if (!response.success || response.data == null || response.data.length <= 0) {
            return;
        }
        if (type == 1) {
            sellers = response.data;
        }else if(type==0) {
            courts = response.data;
        }
        List<Seller> grouppedList = new ArrayList<Seller>();
        Set<String> indexSet = new HashSet<String>();
        for (Seller seller : response.data) {
            if (!indexSet.contains(seller.initial)) {//分组去重
                Seller indexItem = new Seller();
                indexItem.index$ = seller.initial;
                grouppedList.add(indexItem);
                indexSet.add(seller.initial);
            }
            grouppedList.add(seller);
        }

        response.data = new Seller[grouppedList.size()];
        grouppedList.toArray(response.data);
    }

    /**
     * Sets success true before looking, so callers must check data themselves. It uses the
     * in-memory array when present, and otherwise queries rows with type "SELLER" for sellers or
     * rows of any other type for courts.
     */
    private void loadFromDatabase(int type, HttpResponse<Seller[]> response) {
        response.success = true;
        if (type == 1) {
            if (sellers != null) {
                response.data = sellers;
            } else {
                response.data = SearchDBHelper.getInstance().querySellers("type = ?", new String[]{"SELLER"});
            }
        } else {
            if (courts != null) {
                response.data = courts;
            } else {
                response.data = SearchDBHelper.getInstance().querySellers("type != ?", new String[]{"SELLER",});
            }
        }
    }

}
