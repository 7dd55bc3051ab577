package gateway.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in, live module: the venue of synchronised auctions, an album's lots, the album
 * reminder query, the live room's data, push token and missed push messages, and bidding. Data:
 * live.json ("venues" {venueId, venueName, date, venueCity, venueAddress, sellerId, sellerIcon,
 * sellerName, venueDesc, venueTel}; live albums in "albums" (albumType 1) with venueId,
 * foregiftPayMode, onlookCount, albumDesc*, wapAlbumForegiftUrl, video {host, roomNum, key,
 * canView}, push {serverAddress, serverPort}; their lots in "liveLots" {id, albumId, no, title,
 * pic, desc, startPrice, price (0 before the first bid), increment, status (0 waiting, 1 on
 * auction, 2 sold, 4 unsold, 6 paused), bidCnt, curWinnerNo, foregift, options}; the users' lot
 * deposits "liveForegifts" {userId, albumId, itemId, pno} and album deposits "liveAlbumForegifts"
 * {userId, albumId, pno, totalForegift, avaliableForegift}; the room's messages "livePushes"
 * {albumId, id, tp, item, bid, bidMsg, ...} as the push server sends them). An album's status
 * follows its times: 0 before the start, 1 running, 2 ended. Album reminders use the shell's
 * "subscriptions" (notification.subV3 is the shell's).
 */
public class LiveApis implements Apis {

    static final String APP_ID = "paimai";

    @Override
    public void register(Gateway g) {
        // the venues from startDate (0: all) by date, a page of them with their albums
        g.register("mtop.taobao.paimai.tbp2.getVenueList", r -> {
            long startDate = r.num("startDate", 0);
            List<JSONObject> venues = new ArrayList<JSONObject>();
            for (JSONObject v : r.store.all("venues")) {
                if (v.getLongValue("date") >= startDate) {
                    venues.add(v);
                }
            }
            venues.sort(Comparator.comparingLong(v -> v.getLongValue("date")));
            Request.Page page = r.page(venues, "page", "pageSize", 5);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject v : page.items) {
                JSONObject venue = venue(v);
                JSONArray albums = new JSONArray();
                for (JSONObject a : r.store.where("albums", "venueId", v.getLongValue("venueId"))) {
                    albums.add(venueAlbum(r, a));
                }
                venue.put("albumList", albums);
                items.add(venue);
            }
            JSONObject data = new JSONObject();
            data.put("items", items);
            data.put("currentStartTime", startDate > 0 || venues.isEmpty() ? startDate : venues.get(0).getLongValue("date"));
            data.put("serverTimeLong", System.currentTimeMillis() / 1000);
            data.put("success", true);
            return data;
        });
        // one album: its venue, the album and a page of its lots (server time in seconds)
        g.register("mtop.taobao.paimai.tbp2.getAlbumAuctionList", r -> {
            JSONObject album = album(r, r.required("albumId"));
            Request.Page page = r.page(r.store.where("liveLots", "albumId", album.getLongValue("albumId")), "page", "pageSize", 20);
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject lot : page.items) {
                JSONObject item = new JSONObject();
                for (String field : new String[]{"id", "title", "desc", "startPrice", "price", "status", "no", "options"}) {
                    item.put(field, lot.get(field));
                }
                item.put("picUrl", lot.getString("pic"));
                item.put("nextPrice", nextPrice(lot));
                item.put("foregiftPayMode", album.getIntValue("foregiftPayMode"));
                item.put("apply", deposit(r, lot) != null);
                item.put("wapDetailUrl", "http://h5.m.shop.example/paimai/detail/detailV2.html?itemId=" + lot.getString("id"));
                items.add(item);
            }
            JSONObject venue = r.store.find("venues", "venueId", album.getLongValue("venueId"));
            JSONObject data = new JSONObject();
            data.put("venue", venue == null ? null : venue(venue));
            data.put("album", venueAlbum(r, album));
            data.put("items", items);
            data.put("totalCount", page.total);
            data.put("serverTimeLong", System.currentTimeMillis() / 1000);
            data.put("success", true);
            return data;
        });
        // whether the user has a reminder on the album (type 3) or the lot
        g.register("mtop.taobao.paimai.notification.isSub", true, r -> {
            long type = r.required("type");
            long outerId = r.required("outerId");
            boolean sub = false;
            for (JSONObject s : r.store.where("subscriptions", "userId", r.userId)) {
                sub |= s.getLongValue("type") == type && s.getLongValue("outerId") == outerId;
            }
            JSONObject data = new JSONObject();
            data.put("result", sub);
            return data;
        });
        // everything the live room shows: album, lots, the user's deposits, video and push settings
        g.register("mtop.taobao.paimai.tbp2.getAllForLive", true, r -> {
            JSONObject album = album(r, r.required("albumId"));
            long albumId = album.getLongValue("albumId");
            List<JSONObject> lots = r.store.where("liveLots", "albumId", albumId);
            JSONArray itemList = new JSONArray();
            for (JSONObject lot : lots) {
                itemList.add(liveItem(lot, album));
            }
            JSONObject data = new JSONObject();
            data.put("album", liveAlbum(r, album, lots));
            JSONObject next = nextAlbum(r, album);
            data.put("nextAlbum", next == null ? null : liveAlbum(r, next, r.store.where("liveLots", "albumId", next.getLongValue("albumId"))));
            data.put("itemList", itemList);
            data.put("foregift", foregift(r, album));
            JSONObject video = album.getJSONObject("video");
            if (video != null) {
                JSONObject videoInfo = new JSONObject();
                videoInfo.putAll(video);
                videoInfo.put("viewNick", "u" + r.userId);
                data.put("videoInfo", videoInfo);
            }
            JSONObject push = new JSONObject();
            JSONObject server = album.getJSONObject("push");
            push.put("appId", APP_ID);
            push.put("serverAddress", server.getString("serverAddress"));
            push.put("serverPort", server.getString("serverPort"));
            push.put("topic", "album_" + albumId);
            push.put("token", token(r, albumId));
            push.put("loopTime", 2000);
            push.put("msgCursor", cursor(r, albumId));
            push.put("queryString", "token=" + token(r, 0) + "," + APP_ID + "," + token(r, 0));
            push.put("heartbeatTimeout", 30);
            push.put("heartbeatInterval", 10);
            data.put("pushParam", push);
            return data;
        });
        // a push token for the user, or for the user in an album (albumId > 0)
        g.register("mtop.taobao.paimai.tbp2.getPushToken", true, r -> {
            JSONObject data = new JSONObject();
            data.put("token", token(r, r.num("albumId", 0)));
            return data;
        });
        // the album's messages after the cursor, oldest first
        g.register("mtop.taobao.paimai.tbp2.getLatestPushMessage", true, r -> {
            long albumId = r.required("albumId");
            long cursor = r.num("msgCursor", 0);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject p : r.store.where("livePushes", "albumId", albumId)) {
                if (p.getLongValue("id") > cursor) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingLong(p -> p.getLongValue("id")));
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("list", list);
            return data;
        });
        // a bid on the lot on auction: it must be above the current price (and not below the
        // start price) and the user must have paid its deposit; an accepted bid becomes the
        // current price and is sent to the room
        g.register("mtop.taobao.paimai.tbp.bid", true, r -> {
            synchronized (r.store) {
                JSONObject lot = r.store.find("liveLots", "id", r.str("itemId"));
                if (lot == null) {
                    throw new ApiError("FAIL_BIZ_ITEM_NOT_EXIST", "拍品不存在");
                }
                JSONObject album = album(r, lot.getLongValue("albumId"));
                long price = r.required("price");
                String pno = deposit(r, lot);
                if (status(album) != 1 || lot.getIntValue("status") != 1) {
                    return bidResult(3, "拍品当前不可出价");
                }
                if (pno == null) {
                    return bidResult(2, "请先交保证金后参拍");
                }
                if (price <= lot.getLongValue("price") || price < lot.getLongValue("startPrice")) {
                    return bidResult(1, "出价须高于当前价");
                }
                lot.put("price", price);
                lot.put("curWinnerNo", pno);
                lot.put("bidCnt", lot.getIntValue("bidCnt") + 1);
                r.store.add("livePushes", bidPush(r, lot, album, pno, price));
                return bidResult(0, "出价成功");
            }
        });
    }

    private static JSONObject album(Request r, long albumId) throws ApiError {
        JSONObject album = r.store.find("albums", "albumId", albumId);
        if (album == null || album.getIntValue("albumType") != 1) {
            throw new ApiError("FAIL_BIZ_ALBUM_NOT_EXIST", "专场不存在");
        }
        return album;
    }

    /** 0 before the start, 1 running, 2 ended */
    private static int status(JSONObject album) {
        long now = System.currentTimeMillis();
        return now < album.getLongValue("startTimeLong") ? 0 : now <= album.getLongValue("endTimeLong") ? 1 : 2;
    }

    private static long nextPrice(JSONObject lot) {
        long price = lot.getLongValue("price");
        return price <= 0 ? lot.getLongValue("startPrice") : price + lot.getLongValue("increment");
    }

    private static JSONObject lotOnAuction(List<JSONObject> lots) {
        for (JSONObject lot : lots) {
            if (lot.getIntValue("status") == 1 || lot.getIntValue("status") == 6) {
                return lot;
            }
        }
        return null;
    }

    /** the user's bid number on the lot: its lot deposit, or the album deposit of an album-deposit album */
    private static String deposit(Request r, JSONObject lot) {
        if (r.userId == null) {
            return null;
        }
        for (JSONObject f : r.store.where("liveForegifts", "userId", r.userId)) {
            if (lot.getString("id").equals(f.getString("itemId"))) {
                return f.getString("pno");
            }
        }
        JSONObject albumForegift = albumForegift(r, lot.getLongValue("albumId"));
        return albumForegift == null ? null : albumForegift.getString("pno");
    }

    private static JSONObject albumForegift(Request r, long albumId) {
        if (r.userId == null) {
            return null;
        }
        for (JSONObject f : r.store.where("liveAlbumForegifts", "userId", r.userId)) {
            if (f.getLongValue("albumId") == albumId) {
                return f;
            }
        }
        return null;
    }

    private static boolean applied(Request r, JSONObject album) {
        long albumId = album.getLongValue("albumId");
        if (albumForegift(r, albumId) != null) {
            return true;
        }
        for (JSONObject f : r.store.where("liveForegifts", "userId", r.userId)) {
            if (f.getLongValue("albumId") == albumId) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject venue(JSONObject v) {
        JSONObject venue = new JSONObject();
        for (String field : new String[]{"venueId", "venueName", "date", "venueCity", "venueAddress", "sellerId", "sellerIcon", "sellerName", "venueDesc", "venueTel"}) {
            venue.put(field, v.get(field));
        }
        return venue;
    }

    /** an album as the venue and album pages show it */
    private static JSONObject venueAlbum(Request r, JSONObject a) {
        List<JSONObject> lots = r.store.where("liveLots", "albumId", a.getLongValue("albumId"));
        JSONObject current = lotOnAuction(lots);
        JSONObject albumForegift = albumForegift(r, a.getLongValue("albumId"));
        JSONObject album = new JSONObject();
        for (String field : new String[]{"albumId", "title", "picUrl", "foregiftPayMode", "onlookCount", "albumDescTitle", "albumDescUrl", "wapAlbumForegiftUrl"}) {
            album.put(field, a.get(field));
        }
        album.put("startTime", a.getLongValue("startTimeLong"));
        album.put("endTime", a.getLongValue("endTimeLong"));
        album.put("status", status(a));
        album.put("applyCount", a.getIntValue("applyCnt"));
        album.put("itemCount", lots.size());
        album.put("curItemIndex", current == null ? 0 : lots.indexOf(current) + 1);
        album.put("curItemId", current == null ? 0 : current.getLongValue("id"));
        album.put("albumApply", applied(r, a));
        album.put("avaliableForegift", albumForegift == null ? 0 : albumForegift.getLongValue("avaliableForegift"));
        return album;
    }

    /** an album as the live room shows it */
    private static JSONObject liveAlbum(Request r, JSONObject a, List<JSONObject> lots) {
        JSONObject current = lotOnAuction(lots);
        JSONObject albumForegift = albumForegift(r, a.getLongValue("albumId"));
        JSONObject album = new JSONObject();
        for (String field : new String[]{"albumId", "title", "picUrl", "sellerNick", "foregiftPayMode", "wapAlbumForegiftUrl"}) {
            album.put(field, a.get(field));
        }
        album.put("startTime", a.getLongValue("startTimeLong"));
        album.put("endTime", a.getLongValue("endTimeLong"));
        album.put("startViewTime", a.getLongValue("startTimeLong"));
        album.put("endViewTime", a.getLongValue("endTimeLong"));
        album.put("status", status(a));
        album.put("applyCount", a.getIntValue("applyCnt"));
        album.put("curItemId", current == null ? 0 : current.getLongValue("id"));
        album.put("albumApply", applied(r, a));
        album.put("avaliableForegift", albumForegift == null ? 0 : albumForegift.getLongValue("avaliableForegift"));
        int sold = 0;
        long highest = 0;
        for (JSONObject lot : lots) {
            if (lot.getIntValue("status") == 2) {
                sold++;
                highest = Math.max(highest, lot.getLongValue("price"));
            }
        }
        JSONObject deal = new JSONObject();
        deal.put("total", lots.size());
        deal.put("dealCount", sold);
        deal.put("highestPrice", highest);
        deal.put("dealPercent", lots.isEmpty() ? 0 : sold * 100 / lots.size());
        album.put("dealInfo", deal);
        return album;
    }

    private static JSONObject liveItem(JSONObject lot, JSONObject album) {
        JSONObject item = new JSONObject();
        for (String field : new String[]{"id", "title", "desc", "startPrice", "price", "no", "status", "options", "curWinnerNo", "foregift"}) {
            item.put(field, lot.get(field));
        }
        item.put("picUrl", lot.getString("pic"));
        item.put("nextPrice", nextPrice(lot));
        item.put("foregiftPayMode", album.getIntValue("foregiftPayMode"));
        item.put("wapForegiftUrl", "http://h5.m.shop.example/paimai/order/payDeposit.html?itemId=" + lot.getString("id"));
        return item;
    }

    /** the first live album to start after this one, else null */
    private static JSONObject nextAlbum(Request r, JSONObject album) {
        JSONObject next = null;
        for (JSONObject a : r.store.all("albums")) {
            if (a.getIntValue("albumType") == 1 && a.getLongValue("startTimeLong") > album.getLongValue("startTimeLong")
                    && status(a) == 0 && (next == null || a.getLongValue("startTimeLong") < next.getLongValue("startTimeLong"))) {
                next = a;
            }
        }
        return next;
    }

    private static JSONObject foregift(Request r, JSONObject album) {
        long albumId = album.getLongValue("albumId");
        JSONArray applyAuctions = new JSONArray();
        for (JSONObject f : r.store.where("liveForegifts", "userId", r.userId)) {
            if (f.getLongValue("albumId") == albumId) {
                JSONObject a = new JSONObject();
                a.put("id", f.getLongValue("itemId"));
                a.put("pno", f.getString("pno"));
                applyAuctions.add(a);
            }
        }
        JSONObject foregift = new JSONObject();
        foregift.put("foregiftPayMode", album.getIntValue("foregiftPayMode"));
        foregift.put("applyAuctions", applyAuctions);
        JSONObject albumForegift = albumForegift(r, albumId);
        if (albumForegift != null) {
            JSONObject applyAlbum = new JSONObject();
            applyAlbum.put("id", albumId);
            applyAlbum.put("pno", albumForegift.getString("pno"));
            applyAlbum.put("totalForegift", albumForegift.getLongValue("totalForegift"));
            applyAlbum.put("avaliableForegift", albumForegift.getLongValue("avaliableForegift"));
            foregift.put("applyAlbum", applyAlbum);
        }
        return foregift;
    }

    private static String token(Request r, long albumId) {
        return "tk" + r.userId + (albumId > 0 ? "a" + albumId : "");
    }

    private static long cursor(Request r, long albumId) {
        long cursor = 0;
        for (JSONObject p : r.store.where("livePushes", "albumId", albumId)) {
            cursor = Math.max(cursor, p.getLongValue("id"));
        }
        return cursor;
    }

    /** the room's message for an accepted bid: the lot's new price, the bid and its line in the bid list */
    private static JSONObject bidPush(Request r, JSONObject lot, JSONObject album, String pno, long price) {
        JSONObject item = new JSONObject();
        item.put("id", lot.getLongValue("id"));
        item.put("sta", lot.getIntValue("status"));
        item.put("p", price);
        item.put("np", nextPrice(lot));
        item.put("sp", lot.getLongValue("startPrice"));
        item.put("tt", lot.getString("title"));
        item.put("curWinnerNo", pno);
        JSONObject bid = new JSONObject();
        bid.put("sta", 2);
        bid.put("itemId", lot.getLongValue("id"));
        bid.put("p", price);
        bid.put("uid", Long.valueOf(r.userId));
        bid.put("pno", pno);
        JSONArray colors = new JSONArray();
        colors.add(-1);
        colors.add(-5592406);
        JSONArray list = new JSONArray();
        for (String text : new String[]{pno, " 出价 ￥" + String.format("%,d", price / 100)}) {
            JSONObject msg = new JSONObject();
            msg.put("txt", text);
            msg.put("clrs", colors);
            list.add(msg);
        }
        JSONObject bidMsg = new JSONObject();
        bidMsg.put("tp", 3);
        bidMsg.put("clrs", colors);
        bidMsg.put("list", list);
        bidMsg.put("isNoOrder", false);
        bidMsg.put("del", 0);
        JSONObject push = new JSONObject();
        push.put("albumId", album.getLongValue("albumId"));
        push.put("id", r.store.nextId("livePushes", "id"));
        push.put("tp", 0);
        push.put("item", item);
        push.put("bid", bid);
        push.put("bidMsg", bidMsg);
        return push;
    }

    private static JSONObject bidResult(int status, String msg) {
        JSONObject data = new JSONObject();
        data.put("status", status);
        data.put("msg", msg);
        return data;
    }
}
