package gateway.api;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in: the APIs of the app's start (client configs, latest version, the app's register
 * at login, the overview of the user's new messages). Data: common.json (clientConfigs, versions,
 * messages), follows/feeds of follow.json; registered users go to "appUsers".
 */
public class CommonApis implements Apis {

    @Override
    public void register(Gateway g) {
        // the one client config record
        g.register("mtop.taobao.paimai.getClientConfigs", r -> {
            List<JSONObject> all = r.store.all("clientConfigs");
            if (all.isEmpty()) {
                throw new ApiError("FAIL_BIZ_NO_CONFIG", "没有配置");
            }
            return all.get(0);
        });
        // the newest version of the request's platform
        g.register("mtop.taobao.paimai.common.version", r -> {
            JSONObject latest = null;
            for (JSONObject v : r.store.where("versions", "platform", r.has("platform") ? r.str("platform") : "ANDROID")) {
                if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new ApiError("FAIL_BIZ_NO_VERSION", "没有版本信息");
            }
            return latest;
        });
        // the logged-in user's app is known from now on (the first time adds it)
        g.register("mtop.taobao.paimai.app.register", true, r -> {
            if (r.store.find("appUsers", "userId", r.userId) == null) {
                JSONObject user = new JSONObject();
                user.put("userId", r.userId);
                user.put("time", System.currentTimeMillis());
                r.store.add("appUsers", user);
            }
            JSONObject data = new JSONObject();
            data.put("result", true);
            return data;
        });
        // unread messages of the user, and whether a followed org has a feed newer than its follow
        g.register("mtop.taobao.paimai.msgremind.overview", true, r -> {
            int unread = 0;
            for (JSONObject m : r.store.where("messages", "userId", r.userId)) {
                if (!m.getBooleanValue("read")) {
                    unread++;
                }
            }
            boolean newFeeds = false;
            for (JSONObject follow : r.store.where("follows", "userId", r.userId)) {
                for (JSONObject feed : r.store.where("feeds", "orgId", follow.getString("orgId"))) {
                    newFeeds |= feed.getLongValue("time") > follow.getLongValue("time");
                }
            }
            JSONObject data = new JSONObject();
            data.put("hasNewFeeds", newFeeds);
            data.put("newMsgCnt", unread);
            data.put("serverTime", String.valueOf(System.currentTimeMillis()));
            return data;
        });
    }
}
