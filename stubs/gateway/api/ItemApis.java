package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in: auction item lists (keyword search, by category, by seller), paged by
 * page/pageSize, filtered by status (sorder: 0 running, 1 coming, 2 ended) and sorted by price
 * (sort "st_price:0" up, "st_price:1" down). Data: items.json ("items": id, title, pic, price,
 * startTimeLong, endTimeLong, status 0 coming/1 running/2 ended, bidCnt, seer, sellerItemType,
 * delayTimes, catId, sellerId, albumId).
 */
public class ItemApis implements Apis {
    private static final int[] STATUS_OF_SORDER = {1, 0, 2};

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.paimai.search",
                r -> itemList(r, Request.matching(r.store.all("items"), r.str("keyword"), "title")));
        g.register("mtop.taobao.paimai.getAuctionList",
                r -> itemList(r, r.filtered(r.store.all("items"), "catId", "catId")));
        g.register("mtop.taobao.paimai.seller.getSellerAuction",
                r -> itemList(r, r.filtered(r.store.all("items"), "sellerId", "sellerId")));
    }

    static JSONObject itemList(Request r, List<JSONObject> items) {
        long sorder = r.num("sorder", -1);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (sorder < 0 || sorder > 2 || item.getIntValue("status") == STATUS_OF_SORDER[(int) sorder]) {
                list.add(item);
            }
        }
        String sort = r.str("sort");
        if ("st_price:0".equals(sort)) {
            list.sort(Comparator.comparingLong(i -> i.getLongValue("price")));
        } else if ("st_price:1".equals(sort)) {
            list.sort(Comparator.comparingLong((JSONObject i) -> i.getLongValue("price")).reversed());
        }
        Request.Page page = r.page(list, "page", "pageSize", 30);
        JSONObject data = new JSONObject();
        data.put("items", page.items);
        data.put("pageNum", page.pageNo);
        data.put("pageSize", page.pageSize);
        data.put("nextPage", page.hasNext);
        data.put("serverTimeLong", System.currentTimeMillis());
        return data;
    }
}
