package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in, app shell: an album (special) with its lots, and the user's reminders. Data:
 * "albums" {albumId, title, sellerNick, picUrl, startTimeLong, endTimeLong, albumType (1 = live),
 * applyCnt} of shell.json, its lots in "items" (albumId), and the reminders "subscriptions"
 * {userId, type (3 = album, else an item's type), outerId, time}.
 */
public class AlarmApis implements Apis {

    static final int TYPE_ALBUM = 3;

    @Override
    public void register(Gateway g) {
        // an album and one page of its lots; alarmStatus: the user has a reminder on the album
        g.register("mtop.taobao.paimai.getAlbumInfoByIdV3", r -> {
            JSONObject album = album(r, r.required("albumId"));
            Request.Page page = r.page(r.store.where("items", "albumId", album.getLongValue("albumId")), "pageNum", "pageSize", 20);
            List<JSONObject> lots = new ArrayList<JSONObject>();
            for (JSONObject item : page.items) {
                JSONObject lot = new JSONObject();
                lot.put("id", item.getLongValue("id"));
                lot.put("title", item.getString("title"));
                lot.put("pic", item.getString("pic"));
                lot.put("status", item.getIntValue("status"));
                lot.put("bidCnt", item.getIntValue("bidCnt"));
                lot.put("seer", item.getIntValue("seer"));
                lot.put("price", String.valueOf(item.getLongValue("price") / 100.0));
                lot.put("startTime", format("yy-MM-dd HH:mm:ss", item.getLongValue("startTimeLong")));
                lot.put("endTime", format("yy-MM-dd HH:mm:ss", item.getLongValue("endTimeLong")));
                lots.add(lot);
            }
            JSONObject data = new JSONObject();
            for (String field : new String[]{"albumId", "title", "sellerNick", "picUrl", "startTimeLong", "endTimeLong", "albumType", "applyCnt"}) {
                data.put(field, album.get(field));
            }
            data.put("startViewTime", format("yyyy-MM-dd HH:mm:ss", album.getLongValue("startTimeLong")));
            data.put("endViewTime", format("yyyy-MM-dd HH:mm:ss", album.getLongValue("endTimeLong")));
            long now = System.currentTimeMillis();
            data.put("serverTimeLong", now);
            data.put("serverTime", format("yy-MM-dd HH:mm:ss", now));
            data.put("alarmStatus", r.userId != null && subscription(r, TYPE_ALBUM, album.getLongValue("albumId")) != null);
            data.put("items", lots);
            data.put("pageNum", page.pageNo);
            data.put("pageSize", page.pageSize);
            data.put("totalCount", page.total);
            data.put("nextPage", page.hasNext);
            return data;
        });
        // a reminder on an album (type 3) or a lot
        g.register("mtop.taobao.paimai.notification.subV3", true, r -> {
            long type = r.required("type");
            long outerId = r.required("outerId");
            if (type == TYPE_ALBUM) {
                album(r, outerId);
            }
            synchronized (r.store) {
                if (subscription(r, type, outerId) == null) {
                    JSONObject s = new JSONObject();
                    s.put("userId", r.userId);
                    s.put("type", type);
                    s.put("outerId", outerId);
                    s.put("time", System.currentTimeMillis());
                    r.store.add("subscriptions", s);
                }
            }
            return result(true);
        });
        g.register("mtop.taobao.paimai.notification.unSub", true, r -> {
            final long type = r.required("type");
            final long outerId = r.required("outerId");
            final String userId = r.userId;
            int removed = r.store.removeIf("subscriptions", s -> userId.equals(s.getString("userId"))
                    && s.getLongValue("type") == type && s.getLongValue("outerId") == outerId);
            if (removed == 0) {
                throw new ApiError("FAIL_BIZ_NOT_SUBSCRIBED", "没有这个提醒");
            }
            return result(true);
        });
        // the user's album reminders
        g.register("mtop.taobao.paimai.notification.getMySubAlbum", true, r -> {
            List<JSONObject> albums = new ArrayList<JSONObject>();
            for (JSONObject s : mine(r, true)) {
                JSONObject album = r.store.find("albums", "albumId", s.getLongValue("outerId"));
                if (album == null) {
                    continue;
                }
                List<JSONObject> lots = r.store.where("items", "albumId", album.getLongValue("albumId"));
                int bids = 0;
                for (JSONObject lot : lots) {
                    bids += lot.getIntValue("bidCnt");
                }
                JSONObject a = new JSONObject();
                a.put("albumId", album.getLongValue("albumId"));
                a.put("title", album.getString("title"));
                a.put("pic", album.getString("picUrl"));
                a.put("status", status(album.getLongValue("startTimeLong"), album.getLongValue("endTimeLong")));
                a.put("bidCount", bids);
                a.put("applyNum", album.getIntValue("applyCnt"));
                a.put("start", album.getLongValue("startTimeLong"));
                a.put("end", album.getLongValue("endTimeLong"));
                albums.add(a);
            }
            return list(r, albums);
        });
        // the user's lot reminders
        g.register("mtop.taobao.paimai.notification.getMySubItem", true, r -> {
            List<JSONObject> details = new ArrayList<JSONObject>();
            for (JSONObject s : mine(r, false)) {
                JSONObject item = r.store.find("items", "id", s.getString("outerId"));
                if (item == null) {
                    continue;
                }
                JSONObject album = r.store.find("albums", "albumId", item.getLongValue("albumId"));
                JSONObject price = new JSONObject();
                price.put("amount", item.getLongValue("price"));
                price.put("currencyCode", "CNY");
                price.put("displayUnit", "元");
                JSONObject d = new JSONObject();
                d.put("itemId", item.getLongValue("id"));
                d.put("title", item.getString("title"));
                d.put("pic", item.getString("pic"));
                d.put("currentPrice", price);
                d.put("albumId", item.getLongValue("albumId"));
                d.put("albumTitle", album == null ? null : album.getString("title"));
                d.put("status", item.getIntValue("status"));
                d.put("itemType", s.getIntValue("type"));
                d.put("start", item.getLongValue("startTimeLong"));
                d.put("end", item.getLongValue("endTimeLong"));
                details.add(d);
            }
            return list(r, details);
        });
    }

    private static JSONObject album(Request r, long albumId) throws ApiError {
        JSONObject album = r.store.find("albums", "albumId", albumId);
        if (album == null) {
            throw new ApiError("FAIL_BIZ_ALBUM_NOT_EXIST", "专场不存在");
        }
        return album;
    }

    private static JSONObject subscription(Request r, long type, long outerId) {
        for (JSONObject s : r.store.where("subscriptions", "userId", r.userId)) {
            if (s.getLongValue("type") == type && s.getLongValue("outerId") == outerId) {
                return s;
            }
        }
        return null;
    }

    private static List<JSONObject> mine(Request r, boolean albums) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject s : r.store.where("subscriptions", "userId", r.userId)) {
            if ((s.getLongValue("type") == TYPE_ALBUM) == albums) {
                result.add(s);
            }
        }
        return result;
    }

    private static JSONObject list(Request r, List<JSONObject> records) {
        Request.Page page = r.page(records, "page", "pageSize", 20);
        JSONObject data = new JSONObject();
        data.put("items", page.items);
        data.put("pageNum", page.pageNo);
        data.put("pageSize", page.pageSize);
        data.put("totalCount", page.total);
        data.put("nextPage", page.hasNext);
        long now = System.currentTimeMillis();
        data.put("serverTimeLong", now);
        data.put("serverTime", format("yyyy-MM-dd HH:mm:ss", now));
        return data;
    }

    private static JSONObject result(boolean result) {
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    /** 0 before the start, 1 running, 2 ended */
    private static int status(long start, long end) {
        long now = System.currentTimeMillis();
        return now < start ? 0 : now <= end ? 1 : 2;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
