package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in, news module: the auction news, newest first, ten a page, with the banners.
 * category -99 is every category. Data: "news" {id, title, accountName, category, date
 * (yyyy-MM-dd), imgLink, readTimes, status (2 = recommended)} and "newsBanners" {newsId, picUrl,
 * title, tips} of news.json.
 */
public class NewsApis implements Apis {
    static final int PAGE_SIZE = 10;

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.paimai.news.getshownews", r -> {
            long category = r.num("category", -99);
            List<JSONObject> news = new ArrayList<JSONObject>();
            for (JSONObject n : r.store.all("news")) {
                if (category == -99 || n.getLongValue("category") == category) {
                    news.add(n);
                }
            }
            news.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            Request.Page page = new Request.Page(news, (int) Math.max(1, r.num("page", 1)), PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("news", page.items);
            data.put("banner", r.store.all("newsBanners"));
            data.put("currentPage", page.pageNo);
            data.put("totalCount", page.total);
            data.put("totalPage", (page.total + PAGE_SIZE - 1) / PAGE_SIZE);
            return data;
        });
    }
}
