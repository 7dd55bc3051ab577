/*
 * Answers organisation lookups from the store's orgs, orgProfiles, follows, feeds, items and
 * notices collections. searchInfos pages results, 20 by default; sellerList sorts organisations by
 * initial, where a missing initial becomes "#" and sorts after letters, then by name. feedPage
 * slices an organisation's feeds, newest first, at a numeric cursor offset and returns the next
 * offset while more remain. Fan counts and the follow flag are recounted from follows on each
 * call, and the flag is false without a userId. A feed's lots are the organisation's items,
 * narrowed to the feed's album when it names one and capped at nine.
 */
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
 * Gateway stand-in: the subscribe module's organisations (sellers and courts): recommended and
 * all lists, A-Z lists, keyword search, the followed list, an organisation's home page (info,
 * feeds, a feed's lots, court notices). Data: the orgs/follows/feeds of follow.json, items of
 * items.json, and subscribe.json ("orgs" more sellers and courts; "orgProfiles" orgId, initial,
 * settlerCats; "feeds" feedId, orgId, time, type 1 album/2 notice (sellers), 3 lots/4 notice
 * (courts), title, desc, albumId, startTime, status 1 coming/2 running/3 ended; "notices" of
 * courts).
 */
public class SubscribeApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.paimai.seller.getRecommendSellers", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject o : r.store.where("orgs", "promoted", true)) {
                JSONObject info = new JSONObject();
                info.put("id", o.getLongValue("orgId"));
                info.put("name", o.getString("orgName"));
                info.put("desc", o.getString("orgDesc"));
                info.put("headUrl", o.getString("picUrl"));
                info.put("type", o.getString("type"));
                info.put("fansCnt", fans(r, o));
                info.put("follow", followed(r, o));
                result.add(info);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return data;
        });
        g.register("mtop.taobao.paimai.seller.getAllSellerV2", r -> searchInfos(r, orgs(r, "SELLER"), "pageNum"));
        g.register("mtop.taobao.paimai.pmpOrgSearch",
                r -> searchInfos(r, Request.matching(orgs(r, "SELLER"), r.str("keyword"), "orgName"), "page"));
        g.register("mtop.taobao.paimai.govOrgSearch",
                r -> searchInfos(r, Request.matching(orgs(r, "COURT"), r.str("keyword"), "orgName"), "page"));
        g.register("mtop.taobao.paimai.seller.getAllSellers", r -> sellerList(r, orgs(r, "SELLER")));
        g.register("mtop.taobao.GovauctionMTopCommonService.getAllCourtList", r -> sellerList(r, orgs(r, "COURT")));
        g.register("mtop.taobao.paimai.seller.getUserFriends", true, r -> {
            List<JSONObject> followed = new ArrayList<JSONObject>();
            for (JSONObject f : r.store.where("follows", "userId", r.userId)) {
                JSONObject o = r.store.find("orgs", "orgId", f.getString("orgId"));
                if (o != null) {
                    followed.add(o);
                }
            }
            return sellerList(r, followed);
        });
        g.register("mtop.taobao.paimai.seller.getSellerInfov2", r -> {
            JSONObject o = r.store.find("orgs", "orgId", r.str("sellerId"));
            if (o == null) {
                throw new ApiError("FAIL_BIZ_SELLER_NOT_EXIST", "机构不存在");
            }
            JSONObject info = new JSONObject();
            info.put("id", o.getString("orgId"));
            info.put("name", o.getString("orgName"));
            info.put("headUrl", o.getString("picUrl"));
            info.put("desc", o.getString("orgDesc"));
            info.put("settlerCats", profile(r, o).getString("settlerCats"));
            info.put("type", o.getString("type"));
            info.put("fansCnt", fans(r, o));
            info.put("follow", followed(r, o));
            info.put("self", false);
            info.put("auctionCnt", r.store.where("items", "sellerId", o.getString("orgId")).size());
            info.put("albumCnt", feeds(r, o.getString("orgId"), 1).size());
            info.put("serverTime", String.valueOf(System.currentTimeMillis()));
            return info;
        });
        g.register("mtop.taobao.paimai.follow.pmpQueryFeedByOrgId", r -> feedPage(r, false));
        g.register("mtop.taobao.paimai.follow.govQueryFeedByOrgId", r -> feedPage(r, true));
        // a feed's lots, as the pager of brief details shows them
        g.register("mtop.taobao.paimai.follow.getAuctionList", r -> {
            JSONObject feed = r.store.find("feeds", "feedId", r.required("feedId"));
            if (feed == null) {
                throw new ApiError("FAIL_BIZ_FEED_NOT_EXIST", "动态不存在");
            }
            boolean court = isCourt(r, feed.getString("orgId"));
            JSONArray result = new JSONArray();
            for (JSONObject item : lots(r, feed)) {
                JSONObject brief = new JSONObject();
                brief.put("itemId", item.getLongValue("id"));
                brief.put("albumId", item.getLongValue("albumId"));
                brief.put("title", item.getString("title"));
                brief.put("picUrl", item.getString("pic"));
                brief.put("currentPrice", item.getLongValue("price"));
                brief.put("type", court ? 2 : 1);
                int status = item.getIntValue("status");
                brief.put("status", status < 2 ? status : (item.getIntValue("bidCnt") > 0 ? 2 : 4));
                brief.put("createTime", feed.getLongValue("time"));
                result.add(brief);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return data;
        });
        g.register("mtop.taobao.GovauctionMTopListService.getNoticeList", r -> {
            List<JSONObject> notices = r.store.where("notices", "orgId", r.str("userId"));
            notices.sort(Comparator.comparing((JSONObject n) -> n.getString("publishTime")).reversed());
            Request.Page page = r.page(notices, "pageNo", "pageSize", 10);
            JSONObject data = new JSONObject();
            data.put("noticeList", page.items);
            data.put("pageNo", page.pageNo);
            data.put("pageSize", page.pageSize);
            data.put("totalCount", page.total);
            data.put("hasNext", page.hasNext);
            return data;
        });
    }

    /** the organisations of one type (SELLER / COURT) */
    private static List<JSONObject> orgs(Request r, String type) {
        return r.store.where("orgs", "type", type);
    }

    private static boolean isCourt(Request r, String orgId) {
        JSONObject o = r.store.find("orgs", "orgId", orgId);
        return o != null && "COURT".equals(o.getString("type"));
    }

    private static JSONObject profile(Request r, JSONObject org) {
        JSONObject p = r.store.find("orgProfiles", "orgId", org.getString("orgId"));
        return p == null ? new JSONObject() : p;
    }

    private static int fans(Request r, JSONObject org) {
        return r.store.where("follows", "orgId", org.getString("orgId")).size();
    }

    private static boolean followed(Request r, JSONObject org) {
        if (r.userId == null) {
            return false;
        }
        for (JSONObject f : r.store.where("follows", "userId", r.userId)) {
            if (org.getString("orgId").equals(f.getString("orgId"))) {
                return true;
            }
        }
        return false;
    }

    /** a page of organisations as search results */
    private static JSONObject searchInfos(Request r, List<JSONObject> orgs, String pageField) {
        Request.Page page = r.page(orgs, pageField, "pageSize", 20);
        JSONArray items = new JSONArray();
        for (JSONObject o : page.items) {
            JSONObject info = new JSONObject();
            info.put("id", o.getString("orgId"));
            info.put("name", o.getString("orgName"));
            info.put("headUrl", o.getString("picUrl"));
            info.put("orgType", "COURT".equals(o.getString("type")) ? 102 : 101);
            items.add(info);
        }
        JSONObject data = new JSONObject();
        data.put("items", items);
        data.put("totalCount", page.total);
        return data;
    }

    /** all the organisations, A-Z by their name's initial */
    private static JSONObject sellerList(Request r, List<JSONObject> orgs) {
        List<JSONObject> sellers = new ArrayList<JSONObject>();
        for (JSONObject o : orgs) {
            JSONObject s = new JSONObject();
            s.put("id", o.getString("orgId"));
            s.put("userId", o.getString("orgId"));
            s.put("name", o.getString("orgName"));
            s.put("type", o.getString("type"));
            String initial = profile(r, o).getString("initial");
            s.put("initial", initial == null ? "#" : initial);
            sellers.add(s);
        }
        sellers.sort(Comparator.comparing((JSONObject s) -> "#".equals(s.getString("initial")) ? "~" : s.getString("initial"))
                .thenComparing(s -> s.getString("name")));
        JSONObject data = new JSONObject();
        data.put("items", sellers);
        data.put("serverTime", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    /** an organisation's feeds, newest first; type 0 for all */
    private static List<JSONObject> feeds(Request r, String orgId, int type) {
        List<JSONObject> feeds = new ArrayList<JSONObject>();
        boolean court = isCourt(r, orgId);
        for (JSONObject f : r.store.where("feeds", "orgId", orgId)) {
            if (type == 0 || feedType(f, court) == type) {
                feeds.add(f);
            }
        }
        feeds.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("time")).reversed());
        return feeds;
    }

    private static int feedType(JSONObject feed, boolean court) {
        return feed.containsKey("type") ? feed.getIntValue("type") : (court ? 3 : 1);
    }

    /** the lots a feed shows: its album's lots of the organisation, else all the organisation's */
    private static List<JSONObject> lots(Request r, JSONObject feed) {
        List<JSONObject> lots = r.store.where("items", "sellerId", feed.getString("orgId"));
        if (feed.containsKey("albumId")) {
            List<JSONObject> album = new ArrayList<JSONObject>();
            for (JSONObject item : lots) {
                if (feed.getString("albumId").equals(item.getString("albumId"))) {
                    album.add(item);
                }
            }
            lots = album;
        }
        return lots.size() > 9 ? new ArrayList<JSONObject>(lots.subList(0, 9)) : lots;
    }

    /** a page of an organisation's feeds, the cursor being the offset of the page */
    private static JSONObject feedPage(Request r, boolean court) {
        List<JSONObject> feeds = feeds(r, r.str("sellerId"), 0);
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(r.str("cursor")));
        } catch (NumberFormatException e) {
            // no cursor: the first page
        }
        int size = (int) r.num("pageSize", 10);
        size = size > 0 ? size : 10;
        int to = Math.min(feeds.size(), from + size);
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        for (JSONObject feed : feeds.subList(Math.min(from, to), to)) {
            JSONObject result = new JSONObject();
            int type = feedType(feed, court);
            result.put("type", type);
            result.put("feedId", feed.getLongValue("feedId"));
            String org = r.store.find("orgs", "orgId", feed.getString("orgId")).getString("orgName");
            result.put("title", feed.containsKey("title") ? feed.getString("title") : org);
            result.put("desc", feed.getString("desc"));
            result.put("createTime", feed.getLongValue("time"));
            result.put("serverTime", now);
            List<JSONObject> lots = type == 2 || type == 4 ? new ArrayList<JSONObject>() : lots(r, feed);
            JSONArray pics = new JSONArray();
            long turnover = 0;
            int sold = 0;
            long start = Long.MAX_VALUE;
            boolean running = false;
            boolean ended = !lots.isEmpty();
            for (JSONObject item : lots) {
                JSONObject pic = new JSONObject();
                pic.put("itemId", item.getLongValue("id"));
                pic.put("picUrl", item.getString("pic"));
                pic.put("currentPrice", item.getLongValue("price"));
                pic.put("title", item.getString("title"));
                pic.put("albumId", item.getLongValue("albumId"));
                pic.put("status", item.getIntValue("status"));
                pic.put("type", court ? 2 : 1);
                pics.add(pic);
                start = Math.min(start, item.getLongValue("startTimeLong"));
                running |= item.getIntValue("status") == 1;
                ended &= item.getIntValue("status") == 2;
                if (item.getIntValue("status") == 2 && item.getIntValue("bidCnt") > 0) {
                    turnover += item.getLongValue("price");
                    sold++;
                }
            }
            result.put("items", pics);
            result.put("auctionCount", lots.size());
            result.put("albumId", feed.getLongValue("albumId"));
            result.put("time", feed.containsKey("startTime") ? feed.getLongValue("startTime") : (lots.isEmpty() ? feed.getLongValue("time") : start));
            result.put("status", feed.containsKey("status") ? feed.getIntValue("status") : (running ? 2 : ended ? 3 : 1));
            result.put("turnover", turnover);
            result.put("transactionsNum", sold);
            items.add(result);
        }
        JSONObject data = new JSONObject();
        data.put("items", items);
        data.put("totalCount", feeds.size());
        data.put("pageSize", size);
        data.put("nextPage", to < feeds.size());
        data.put("cursor", to < feeds.size() ? String.valueOf(to) : "");
        data.put("serverTime", String.valueOf(now));
        return data;
    }
}
