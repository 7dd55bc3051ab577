package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in, goods module: the auction previews of a day (albums by start date, narrowed by
 * categories) with the month's counts for the calendar, the category tree, the goods home
 * (banners, columns, ads) and its album list. Data: "albums" (shell.json, live.json and the
 * previews of goods.json; an album's categories are its own catId, else those of its lots in
 * "items"), "categories" {categoryId, catName, parentId ("0" for the top), leaf},
 * "goodsBanners" {pic, url, type}, "goodsColumns" {title, subTitle, logo, target},
 * "goodsAds" {type, url, pic, title} of goods.json. Dates are the server's (default) time zone.
 */
public class GoodsApis implements Apis {

    @Override
    public void register(Gateway g) {
        // one page of the albums that start on the date (yyyy-MM-dd), of the categories asked for
        g.register("mtop.taobao.paimai.getAlbumNoticeV2", r -> {
            String date = r.str("date");
            if (date == null) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: date");
            }
            List<JSONObject> albums = new ArrayList<JSONObject>();
            for (JSONObject album : albumsOf(r, catIds(r))) {
                if (date.equals(format("yyyy-MM-dd", album.getLongValue("startTimeLong")))) {
                    albums.add(album);
                }
            }
            albums.sort((a, b) -> Long.compare(a.getLongValue("startTimeLong"), b.getLongValue("startTimeLong")));
            Request.Page page = r.page(albums, "page", "pageSize", 20);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject album : page.items) {
                JSONObject item = albumItem(r, album);
                item.put("onlookCount", album.getIntValue("onlookCount"));
                items.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            data.put("pageNum", page.pageNo);
            data.put("pageSize", page.pageSize);
            data.put("firstPageNum", 1);
            data.put("totalCount", page.total);
            data.put("nextPage", page.hasNext);
            return data;
        });
        // per day of the month (yyyy-M or yyyy-MM): the number of albums that start that day
        g.register("mtop.taobao.paimai.getAlbumNoticeCount", r -> {
            Calendar month = Calendar.getInstance();
            try {
                month.setTime(new SimpleDateFormat("yyyy-M").parse(r.str("month")));
            } catch (ParseException | NullPointerException e) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: month");
            }
            int[] counts = new int[month.getActualMaximum(Calendar.DAY_OF_MONTH)];
            Calendar start = Calendar.getInstance();
            for (JSONObject album : albumsOf(r, catIds(r))) {
                start.setTimeInMillis(album.getLongValue("startTimeLong"));
                if (start.get(Calendar.YEAR) == month.get(Calendar.YEAR) && start.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    counts[start.get(Calendar.DAY_OF_MONTH) - 1]++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("counts", counts);
            data.put("serverTime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            return data;
        });
        // the sub-categories of catId (the top ones without), num = their items
        g.register("mtop.taobao.paimai.getNavCat", r -> {
            String parent = r.has("catId") ? r.str("catId").trim() : "0";
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject c : r.store.where("categories", "parentId", parent)) {
                JSONObject cat = new JSONObject();
                cat.put("categoryId", c.getString("categoryId"));
                cat.put("catName", c.getString("catName"));
                cat.put("originalName", c.getString("catName"));
                cat.put("leaf", c.getBooleanValue("leaf"));
                cat.put("num", r.store.where("items", "catId", c.getString("categoryId")).size());
                items.add(cat);
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            return data;
        });
        // the goods home's banners, entrance columns and ads
        g.register("mtop.taobao.paimai.client.getGoodsExhibition", r -> {
            JSONObject data = new JSONObject();
            data.put("banners", r.store.all("goodsBanners"));
            data.put("columns", r.store.all("goodsColumns"));
            data.put("goods", r.store.all("goodsAds"));
            return data;
        });
        // the goods home's albums: the ones not ended, soonest first
        g.register("mtop.taobao.paimai.getPmpHome", r -> {
            long now = System.currentTimeMillis();
            List<JSONObject> albums = new ArrayList<JSONObject>();
            for (JSONObject album : r.store.all("albums")) {
                if (album.getLongValue("endTimeLong") > now) {
                    albums.add(album);
                }
            }
            albums.sort((a, b) -> Long.compare(a.getLongValue("startTimeLong"), b.getLongValue("startTimeLong")));
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject album : albums) {
                JSONObject item = albumItem(r, album);
                item.put("onlookerNum", album.getIntValue("onlookCount"));
                item.put("serverTime", now);
                items.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("data", items);
            data.put("currentTime", format("yyyy-MM-dd HH:mm:ss", now));
            return data;
        });
    }

    /** the category ids of the comma-separated "catIds"; null for all */
    static Set<String> catIds(Request r) {
        return r.has("catIds") ? new HashSet<String>(Arrays.asList(r.str("catIds").trim().split("\\s*,\\s*"))) : null;
    }

    /** the albums of the categories (all for null) */
    static List<JSONObject> albumsOf(Request r, Set<String> catIds) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (JSONObject album : r.store.all("albums")) {
            if (catIds == null || inCategories(r, album, catIds)) {
                albums.add(album);
            }
        }
        return albums;
    }

    static boolean inCategories(Request r, JSONObject album, Set<String> catIds) {
        if (album.containsKey("catId")) {
            return catIds.contains(album.getString("catId"));
        }
        for (JSONObject lot : r.store.where("items", "albumId", album.getLongValue("albumId"))) {
            if (catIds.contains(lot.getString("catId"))) {
                return true;
            }
        }
        return false;
    }

    /** an album as the preview and home lists show it: state by the time, counts from its lots */
    static JSONObject albumItem(Request r, JSONObject album) {
        long now = System.currentTimeMillis();
        long start = album.getLongValue("startTimeLong");
        long end = album.getLongValue("endTimeLong");
        int status = now < start ? 0 : now < end ? 1 : 2;
        int bids = 0;
        List<JSONObject> lots = r.store.where("items", "albumId", album.getLongValue("albumId"));
        for (JSONObject lot : lots) {
            bids += lot.getIntValue("bidCnt");
        }
        JSONObject item = new JSONObject();
        item.put("albumId", album.getString("albumId"));
        item.put("albumH5Url", "http://h5.m.shop.example/paimai/v2/special/special.html?albumId=" + album.getString("albumId"));
        item.put("bannerUrl", album.getString("picUrl"));
        item.put("title", album.getString("title"));
        item.put("sellerNick", album.getString("sellerNick"));
        item.put("status", status);
        item.put("statusStr", new String[]{"预展中", "进行中", "已结束"}[status]);
        item.put("itemNum", lots.size());
        item.put("startTime", format("yy-MM-dd HH:mm:ss", start));
        item.put("endTime", format("yy-MM-dd HH:mm:ss", end));
        item.put("bidCount", bids);
        item.put("applyNum", album.getIntValue("applyCnt"));
        return item;
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
