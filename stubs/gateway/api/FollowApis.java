package gateway.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in: following orgs (sellers and courts). Data: follow.json ("orgs": orgId, orgName,
 * orgDesc, picUrl, orgType, time, promoted; "follows": userId, orgId, time; "feeds": orgId, time).
 */
public class FollowApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.register("mtop.taobao.paimai.follow.do", true, r -> {
            String orgId = org(r).getString("orgId");
            if (r.store.where("follows", "userId", r.userId).stream().noneMatch(f -> orgId.equals(f.getString("orgId")))) {
                JSONObject follow = new JSONObject();
                follow.put("userId", r.userId);
                follow.put("orgId", Long.valueOf(orgId));
                follow.put("time", System.currentTimeMillis());
                r.store.add("follows", follow);
            }
            return result(true);
        });
        g.register("mtop.taobao.paimai.follow.cancel", true, r -> {
            String orgId = org(r).getString("orgId");
            r.store.removeIf("follows", f -> r.userId.equals(f.getString("userId")) && orgId.equals(f.getString("orgId")));
            return result(true);
        });
        // sections: promoted orgs the user doesn't follow yet (type 1) and the user's followed orgs, paged,
        // newest follow first (type 3);
        // a section without items carries no items list
        g.register("mtop.taobao.paimai.follow.getSubscribes", true, r -> {
            List<JSONObject> followed = new ArrayList<JSONObject>();
            List<JSONObject> follows = r.store.where("follows", "userId", r.userId);
            follows.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            for (JSONObject f : follows) {
                JSONObject o = r.store.find("orgs", "orgId", f.getString("orgId"));
                if (o != null) {
                    followed.add(orgInfo(r, o));
                }
            }
            Request.Page page = r.page(followed, "pageNo", "pageSize", 20);
            JSONArray result = new JSONArray();
            List<JSONObject> promoted = new ArrayList<JSONObject>();
            for (JSONObject o : r.store.where("orgs", "promoted", true)) {
                if (follows.stream().noneMatch(f -> o.getString("orgId").equals(f.getString("orgId")))) {
                    promoted.add(orgInfo(r, o));
                }
            }
            if (!promoted.isEmpty()) {
                result.add(section(1, "推荐机构", promoted, promoted.size()));
            }
            result.add(section(3, "我关注的机构", page.items, page.total));
            JSONObject data = new JSONObject();
            data.put("result", result);
            data.put("totalSize", page.total);
            return data;
        });
    }

    static JSONObject org(Request r) throws ApiError {
        JSONObject org = r.store.find("orgs", "orgId", r.required("orgId"));
        if (org == null) {
            throw new ApiError("FAIL_BIZ_ORG_NOT_EXIST", "机构不存在");
        }
        return org;
    }

    /** the org as the follow lists show it: its latest feed's time, and whether it has feeds */
    static JSONObject orgInfo(Request r, JSONObject org) {
        JSONObject info = new JSONObject();
        info.putAll(org);
        long latest = org.getLongValue("time");
        List<JSONObject> feeds = r.store.where("feeds", "orgId", org.getString("orgId"));
        for (JSONObject feed : feeds) {
            latest = Math.max(latest, feed.getLongValue("time"));
        }
        info.put("time", latest);
        info.put("hasFeed", !feeds.isEmpty());
        return info;
    }

    private static JSONObject section(int type, String name, List<JSONObject> items, int total) {
        JSONObject s = new JSONObject();
        s.put("type", type);
        s.put("tapName", name);
        if (!items.isEmpty()) {
            s.put("items", items);
        }
        s.put("totalNum", total);
        s.put("serverTime", System.currentTimeMillis());
        return s;
    }

    private static JSONObject result(boolean ok) {
        JSONObject data = new JSONObject();
        data.put("result", ok);
        return data;
    }
}
