package gateway.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Store;

/**
 * Gateway stand-in: the platform APIs. Data: platform.json and the "versions" of common.json.
 * - Switches (client configs that override the defaults the code gives): collection "switches" of
 *   {"itemName", "itemValue"}; A/B tests: collection "abtests" of {"scenarioID", "id", "key",
 *   "value"}. Every answer carries their versions in the MTOP-X-WopSwitch / MTOP-X-WopABTest
 *   headers ("v=0" when there are none, else made from the records, so a change makes a new
 *   version), and the app then fetches them through the two match APIs.
 * - The update SDK's check (mtop.atlas.getBaseUpdateList): the newest ANDROID version record
 *   against the request's version name; the WOP update check
 *   (mtop.taobao.wireless.wop.check.upgrade.package): the same record against the version name
 *   that ends the client's ttid.
 * - Hot patches: none are served; status reports are kept in "patchStatus".
 */
public class PlatformApis implements Apis {

    @Override
    public void register(Gateway g) {
        g.header("MTOP-X-WopSwitch", store -> version(store.all("switches")));
        g.header("MTOP-X-WopABTest", store -> version(store.all("abtests")));
        g.register("mtop.taobao.wireless.wop.switch.match", r -> {
            JSONObject group = new JSONObject();
            group.put("switchItems", r.store.all("switches"));
            return match(r.store.all("switches"), group);
        });
        g.register("mtop.taobao.wireless.wop.abtesting.match", r -> {
            Map<String, JSONObject> scenarios = new LinkedHashMap<String, JSONObject>();
            for (JSONObject test : r.store.all("abtests")) {
                JSONObject scenario = scenarios.get(test.getString("scenarioID"));
                if (scenario == null) {
                    scenario = new JSONObject();
                    scenario.put("scenarioID", test.getString("scenarioID"));
                    scenario.put("variables", new JSONArray());
                    scenarios.put(test.getString("scenarioID"), scenario);
                }
                scenario.getJSONArray("variables").add(test);
            }
            return match(r.store.all("abtests"), scenarios.values().toArray());
        });
        g.register("mtop.atlas.getBaseUpdateList", r -> {
            JSONObject newest = newest(r.store);
            JSONObject data = new JSONObject();
            data.put("hasAvailableUpdate", newer(newest.getString("mVersionName"), r.str("version")));
            JSONObject info = new JSONObject();
            info.put("name", r.str("name"));
            info.put("version", newest.getString("mVersionName"));
            info.put("url", newest.getString("url"));
            info.put("pri", newest.getBooleanValue("forceUpdate") ? "1" : "0");
            info.put("info", newest.getString("msg"));
            data.put("updateInfo", info);
            return data;
        });
        g.register("mtop.taobao.wireless.wop.check.upgrade.package", r -> {
            JSONObject newest = newest(r.store);
            JSONObject data = new JSONObject();
            String app = r.ttid.substring(r.ttid.lastIndexOf('_') + 1);
            data.put("hasNewVersion", newer(newest.getString("mVersionName"), app));
            data.put("newestVersion", newest.getString("mVersionName"));
            data.put("mustUpgrade", newest.getBooleanValue("forceUpdate"));
            data.put("updateMsg", newest.getString("msg"));
            data.put("httpUrl", newest.getString("url"));
            data.put("appName", "tbauction");
            return data;
        });
        g.register("mtop.taobao.wireless.wop.check.package", r -> new JSONObject());
        g.register("mtop.taobao.wireless.wop.push.status", r -> {
            r.store.add("patchStatus", new JSONObject(r.params));
            return new JSONObject();
        });
    }

    private static JSONObject match(List<JSONObject> records, Object... result) {
        JSONObject data = new JSONObject();
        data.put("version", version(records));
        data.put("result", result);
        return data;
    }

    /** the ANDROID version record of the highest versionCode */
    private static JSONObject newest(Store store) throws ApiError {
        JSONObject newest = null;
        for (JSONObject v : store.where("versions", "platform", "ANDROID")) {
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new ApiError("FAIL_BIZ_NO_VERSION", "没有版本信息");
        }
        return newest;
    }

    /** "v=0" without records, else a version that changes with them */
    static String version(List<JSONObject> records) {
        return records.isEmpty() ? "v=0" : "v=" + Integer.toHexString(records.toString().hashCode());
    }

    /** whether dotted version a is above b (a missing b counts as older) */
    static boolean newer(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
