package gateway.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import gateway.ApiError;
import gateway.Apis;
import gateway.Gateway;
import gateway.Request;

/**
 * Gateway stand-in: the appraisal module. Data: appraisal.json ("treasureIndex": the categories of
 * the entrance with their daily quota num, decline reasons and recycle comment;
 * "categoryTemplates": the publish form of each category; "carSeries", "carModels" (with the new
 * price the estimate starts from); "cities"; "treasureUsers": who is an appraiser, of which
 * category; "treasures": the requests, status 0 saved / 10 waiting / 20 grabbed (appraiserId) /
 * 60 real / 120 fake / 240 undecided / 480 declined / 960 car checked; "appraisalReports").
 */
public class AppraisalApis implements Apis {

    static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Gateway g) {
        // ---- the requester's side ----
        g.register("mtop.taobao.paimai.treasure.getTreasureIndex", r -> {
            JSONObject data = new JSONObject();
            data.put("result", r.store.all("treasureIndex"));
            return data;
        });
        g.register("mtop.taobao.paimai.treasure.getUser", true, r -> {
            JSONObject user = r.store.find("treasureUsers", "userId", r.userId);
            JSONObject data = new JSONObject();
            data.put("appraiser", false);
            if (user != null) {
                data.putAll(user);
            }
            data.put("bagCatId", catIdOf(r, "箱包"));
            data.put("carCatId", catIdOf(r, "二手车"));
            return data;
        });
        // the template versions, by catId
        g.register("mtop.taobao.paimai.treasure.getLatestVersionByCatId", r -> {
            Map<String, String> versions = new LinkedHashMap<String, String>();
            for (JSONObject t : r.store.all("categoryTemplates")) {
                versions.put(t.getString("catId"), t.getString("version"));
            }
            return versions;
        });
        g.register("mtop.taobao.paimai.treasure.getCategoryTemplateByCatId", r -> {
            JSONObject template = r.store.find("categoryTemplates", "catId", r.required("catId"));
            if (template == null) {
                throw new ApiError("FAIL_BIZ_CATEGORY_NOT_EXIST", "该类目暂时不支持");
            }
            return template;
        });
        // a brand's series, or with a series its models
        g.register("mtop.taobao.paimai.treasure.getCarAttributeInfo", r -> {
            JSONObject data = new JSONObject();
            long seriesId = r.num("carSeriesId", 0);
            if (seriesId > 0) {
                data.put("carModels", r.store.where("carModels", "seriesId", seriesId));
            } else {
                data.put("carSeries", r.store.where("carSeries", "brandId", r.required("brandId")));
            }
            return data;
        });
        // the model's new price, 15% less for each year since registration and 2% less for each
        // 10,000 km; the range is 5% either side
        g.register("mtop.taobao.paimai.appraisal.getCarPrice", true, r -> {
            JSONObject model = r.store.find("carModels", "modelId", r.required("modelId"));
            if (model == null) {
                throw new ApiError("FAIL_BIZ_MODEL_NOT_EXIST", "车型不存在");
            }
            double years = yearsSince(r.str("regDate"));
            double mile = r.params.getDoubleValue("mile");
            double value = model.getDoubleValue("price") * Math.pow(0.85, years) * Math.max(0.1, 1 - 0.02 * mile);
            JSONObject data = new JSONObject();
            data.put("startPrice", String.format("%.2f", value * 0.95 / 10000));
            data.put("endPrice", String.format("%.2f", value * 1.05 / 10000));
            return data;
        });
        // a waiting request; a category without quota left keeps it saved (the user's pending list)
        g.register("mtop.taobao.paimai.treasure.submitUserTreasure", true, r -> {
            JSONObject category = r.store.find("treasureIndex", "catId", r.required("catId"));
            if (category == null) {
                throw new ApiError("FAIL_BIZ_CATEGORY_NOT_EXIST", "该类目暂时不支持");
            }
            boolean limited = category.getIntValue("num") <= 0;
            if (!limited) {
                category.put("num", category.getIntValue("num") - 1);
            }
            JSONObject treasure = new JSONObject();
            treasure.putAll(r.params);
            treasure.put("treasureId", r.store.nextId("treasures", "treasureId"));
            treasure.put("userId", r.userId);
            treasure.put("status", limited ? 0 : 10);
            treasure.put("invite", 0);
            treasure.put("submitTime", System.currentTimeMillis());
            r.store.add("treasures", treasure);
            if (limited) {
                throw new ApiError("TREASURE_NUM_LIMITED", "很遗憾今天的名额被抢光了");
            }
            return result(true);
        });
        // type 1: the submitted requests, type 0: those saved but not sent
        g.register("mtop.taobao.paimai.treasure.getUserTreasureList", true, r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject t : newestFirst(r.store.where("treasures", "userId", r.userId))) {
                boolean saved = t.getIntValue("status") == 0;
                if (saved == (r.num("type", 1) == 0)) {
                    list.add(userTreasure(t));
                }
            }
            Request.Page page = r.page(list, "pageNum", "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("userTreasureDOList", page.items);
            data.put("totalNum", page.total);
            return data;
        });
        g.register("mtop.taobao.paimai.treasure.submitDraftTreasure", true, r -> {
            JSONObject t = ownTreasure(r);
            if (t.getIntValue("status") != 0) {
                throw new ApiError("FAIL_BIZ_TREASURE_SUBMITTED", "该宝贝已提交");
            }
            t.put("status", 10);
            t.put("submitTime", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("result", "true");
            return data;
        });
        // who took a request on
        g.register("mtop.taobao.paimai.treasure.getTreasureDistributeInfo", true, r -> {
            JSONObject t = r.store.find("treasures", "treasureId", r.required("recordId"));
            if (t == null || !r.userId.equals(t.getString("userId"))) {
                throw new ApiError("FAIL_BIZ_TREASURE_NOT_EXIST", "宝贝不存在");
            }
            JSONObject appraiser = r.store.find("treasureUsers", "userId", t.getString("appraiserId"));
            JSONObject info = new JSONObject();
            info.put("treasureId", t.getLongValue("treasureId"));
            info.put("submitTime", t.getLongValue("submitTime"));
            info.put("treasureDesc", propsText(t.getString("props")));
            info.put("pic", firstPic(t));
            if (appraiser != null) {
                info.put("appraiserName", appraiser.getString("name"));
                info.put("appraiserNo", appraiser.getString("appraiserNo"));
                info.put("orgName", appraiser.getString("orgName"));
                info.put("orgPic", appraiser.getString("orgPic"));
            }
            return info;
        });
        // the reports on one of the user's requests
        g.register("mtop.taobao.paimai.treasure.getReportDetailList", true, r -> {
            JSONObject t = r.store.find("treasures", "treasureId", r.required("treasureId"));
            if (t == null || !r.userId.equals(t.getString("userId"))) {
                throw new ApiError("FAIL_BIZ_TREASURE_NOT_EXIST", "宝贝不存在");
            }
            List<JSONObject> reports = new ArrayList<JSONObject>();
            for (JSONObject report : r.store.where("appraisalReports", "treasureId", t.getString("treasureId"))) {
                JSONObject shown = new JSONObject();
                shown.putAll(report);
                shown.put("props", t.getString("props"));
                shown.put("completeInfo", t.getString("completeInfo"));
                shown.put("picList", t.getJSONArray("pics"));
                shown.put("picSize", t.getJSONArray("pics") == null ? 0 : t.getJSONArray("pics").size());
                reports.add(shown);
            }
            JSONObject data = new JSONObject();
            data.put("result", reports);
            return data;
        });
        g.register("mtop.taobao.paimai.treasure.praiseAppraiseReport", true, r -> {
            JSONObject report = r.store.find("appraisalReports", "reportId", r.required("reportId"));
            JSONObject t = report == null ? null : r.store.find("treasures", "treasureId", report.getString("treasureId"));
            if (t == null || !r.userId.equals(t.getString("userId"))) {
                throw new ApiError("FAIL_BIZ_REPORT_NOT_EXIST", "报告不存在");
            }
            long praise = r.required("praise");
            if (praise != 1 && praise != 2) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: praise");
            }
            if (report.getIntValue("praise") != 0) {
                throw new ApiError("FAIL_BIZ_PRAISED", "已经评价过了");
            }
            report.put("praise", praise);
            return result(true);
        });
        // city list, or with coordinates (x longitude, y latitude) the nearest city
        g.register("mtop.life.diandian.getCityList", r -> {
            JSONObject data = new JSONObject();
            double x = r.params.getDoubleValue("x");
            double y = r.params.getDoubleValue("y");
            if (x != 0 || y != 0) {
                JSONObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JSONObject c : r.store.all("cities")) {
                    double d = Math.pow(c.getDoubleValue("longitude") - x, 2) + Math.pow(c.getDoubleValue("latitude") - y, 2);
                    if (d < best) {
                        best = d;
                        nearest = c;
                    }
                }
                data.put("location", nearest);
                return data;
            }
            List<JSONObject> hots = new ArrayList<JSONObject>();
            Map<String, List<JSONObject>> normal = new TreeMap<String, List<JSONObject>>();
            for (JSONObject c : r.store.all("cities")) {
                if (c.getBooleanValue("hot")) {
                    hots.add(new JSONObject(new LinkedHashMap<String, Object>(c)));
                }
                String letter = c.getString("pingyin").substring(0, 1).toUpperCase();
                if (!normal.containsKey(letter)) {
                    normal.put(letter, new ArrayList<JSONObject>());
                }
                normal.get(letter).add(c);
            }
            JSONObject cityList = new JSONObject();
            cityList.put("hots", hots);
            cityList.put("normal", normal);
            data.put("cityList", cityList);
            return data;
        });

        // ---- the appraiser's side ----
        // the waiting requests of the appraiser's category (status 0), those another took (1) and
        // those this appraiser took (2)
        g.register("mtop.taobao.paimai.appraisal.getTreasureList", true, r -> {
            JSONObject appraiser = appraiser(r);
            List<JSONObject> goods = new ArrayList<JSONObject>();
            for (JSONObject t : newestFirst(r.store.all("treasures"))) {
                int status = t.getIntValue("status");
                if ((status == 10 || status == 20) && inCategory(appraiser, t)) {
                    int shown = status == 10 ? 0 : (r.userId.equals(t.getString("appraiserId")) ? 2 : 1);
                    goods.add(goods(r, t, shown));
                }
            }
            return goodsList(goods, goods.size());
        });
        g.register("mtop.taobao.paimai.appraisal.grapAppraisal", true, r -> {
            appraiser(r);
            JSONObject t = r.store.find("treasures", "treasureId", r.required("itemId"));
            if (t == null) {
                throw new ApiError("FAIL_BIZ_TREASURE_NOT_EXIST", "宝贝不存在");
            }
            if (t.getIntValue("status") != 10) {
                throw new ApiError("FAIL_GRP_APPRASIAL_ERROR", "已被其他评估师抢走");
            }
            t.put("status", 20);
            t.put("appraiserId", r.userId);
            t.put("grabTime", System.currentTimeMillis());
            return result(true);
        });
        // the requests this appraiser took and has not reported on yet
        g.register("mtop.taobao.paimai.appraisal.getRecordList", true, r -> {
            List<JSONObject> goods = new ArrayList<JSONObject>();
            for (JSONObject t : pending(r)) {
                goods.add(goods(r, t, 0));
            }
            Request.Page page = r.page(goods, "pageNo", "pageSize", 20);
            return goodsList(page.items, page.total);
        });
        g.register("mtop.taobao.paimai.appraisal.getReordSize", true, r -> {
            JSONObject data = new JSONObject();
            data.put("result", pending(r).size());
            return data;
        });
        // resultType 1 real, 2 fake, 3 undecided, 4 declined (with a reason), 5 car checked (with
        // the VIN)
        g.register("mtop.taobao.paimai.appraisal.submitReport", true, r -> {
            JSONObject appraiser = appraiser(r);
            JSONObject t = r.store.find("treasures", "treasureId", r.required("itemId"));
            if (t == null || !r.userId.equals(t.getString("appraiserId"))) {
                throw new ApiError("FAIL_BIZ_TREASURE_NOT_EXIST", "宝贝不存在");
            }
            if (t.getIntValue("status") != 20) {
                throw new ApiError("FAIL_REPORT_EXIST_ERROR", "该宝贝的报告已提交");
            }
            int resultType = (int) r.required("resultType");
            int[] statuses = {0, 60, 120, 240, 480, 960};
            if (resultType < 1 || resultType > 5) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: resultType");
            }
            if (resultType == 4 && !r.has("reason")) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "请选择无法鉴定的原因");
            }
            if (resultType == 5 && !r.has("vin")) {
                throw new ApiError("FAIL_BIZ_PARAM_ERROR", "请填写车辆识别码");
            }
            JSONObject report = new JSONObject();
            report.put("reportId", r.store.nextId("appraisalReports", "reportId"));
            report.put("treasureId", t.getLongValue("treasureId"));
            report.put("appraiserId", Long.valueOf(r.userId));
            report.put("name", appraiser.getString("name"));
            report.put("tel", appraiser.getString("tel"));
            report.put("resultType", resultType);
            report.put("advise", r.str("advise"));
            report.put("reason", r.str("reason"));
            report.put("vin", r.str("vin"));
            report.put("invite", r.num("invite", 0) == 1 ? 1 : 0);
            report.put("praise", 0);
            report.put("time", System.currentTimeMillis());
            r.store.add("appraisalReports", report);
            t.put("status", statuses[resultType]);
            t.put("invite", report.getIntValue("invite"));
            return result(true);
        });
        // the appraiser's reports; filterSign 3: those whose invitation the user accepted
        g.register("mtop.taobao.paimai.appraisal.getReportList", true, r -> {
            List<JSONObject> history = new ArrayList<JSONObject>();
            for (JSONObject report : r.store.where("appraisalReports", "appraiserId", r.userId)) {
                if (r.num("filterSign", 0) == 3 && report.getIntValue("invite") != 3) {
                    continue;
                }
                JSONObject t = r.store.find("treasures", "treasureId", report.getString("treasureId"));
                JSONObject h = new JSONObject();
                h.put("id", report.getString("reportId"));
                h.put("pic", t == null ? null : firstPic(t));
                h.put("title", t == null ? "" : propsText(t.getString("props")));
                h.put("userName", t == null ? "" : t.getString("name"));
                h.put("userTel", t == null ? "" : t.getString("mobile"));
                h.put("location", t == null ? "" : location(t));
                h.put("appraisalTime", GoodsApis.format("yyyy-MM-dd HH:mm:ss", report.getLongValue("time")));
                h.put("resultType", report.getString("resultType"));
                h.put("invite", report.getString("invite"));
                h.put("praise", report.getString("praise"));
                history.add(h);
            }
            Request.Page page = r.page(history, "pageNo", "pageSize", 20);
            JSONObject data = new JSONObject();
            data.put("dataList", page.items);
            data.put("total", page.total);
            return data;
        });
    }

    static JSONObject result(boolean value) {
        JSONObject data = new JSONObject();
        data.put("result", value);
        return data;
    }

    static long catIdOf(Request r, String name) {
        JSONObject category = r.store.find("treasureIndex", "name", name);
        return category == null ? 0 : category.getLongValue("catId");
    }

    static JSONObject ownTreasure(Request r) throws ApiError {
        JSONObject t = r.store.find("treasures", "treasureId", r.required("treasureId"));
        if (t == null || !r.userId.equals(t.getString("userId"))) {
            throw new ApiError("FAIL_BIZ_TREASURE_NOT_EXIST", "宝贝不存在");
        }
        return t;
    }

    static JSONObject appraiser(Request r) throws ApiError {
        JSONObject user = r.store.find("treasureUsers", "userId", r.userId);
        if (user == null || !user.getBooleanValue("appraiser")) {
            throw new ApiError("FAIL_BIZ_NOT_APPRAISER", "您还不是评估师");
        }
        return user;
    }

    static boolean inCategory(JSONObject appraiser, JSONObject t) {
        return appraiser.getLongValue("catId") == 0 || appraiser.getLongValue("catId") == t.getLongValue("catId");
    }

    static List<JSONObject> pending(Request r) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject t : r.store.where("treasures", "appraiserId", r.userId)) {
            if (t.getIntValue("status") == 20) {
                list.add(t);
            }
        }
        return list;
    }

    static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort((a, b) -> Long.compare(b.getLongValue("submitTime"), a.getLongValue("submitTime")));
        return list;
    }

    /** a request as the appraiser sees it; reports are due a day after it was sent */
    static JSONObject goods(Request r, JSONObject t, int status) {
        JSONObject category = r.store.find("treasureIndex", "catId", t.getString("catId"));
        JSONObject g = new JSONObject();
        g.put("itemId", t.getLongValue("treasureId"));
        g.put("catId", t.getLongValue("catId"));
        g.put("title", propsText(t.getString("props")));
        g.put("desc", t.getString("completeInfo"));
        g.put("images", t.getJSONArray("pics"));
        g.put("location", location(t));
        g.put("userName", t.getString("name"));
        g.put("userPhone", t.getString("mobile"));
        g.put("status", status);
        g.put("publishTime", t.getLongValue("submitTime"));
        g.put("publishEndTime", t.getLongValue("submitTime") + DAY);
        g.put("systemTime", System.currentTimeMillis());
        if (category != null) {
            g.put("reasonList", category.getJSONArray("reasonList"));
            g.put("comment", category.getString("comment"));
        }
        return g;
    }

    static JSONObject goodsList(List<JSONObject> goods, int total) {
        JSONObject data = new JSONObject();
        data.put("dataList", goods);
        data.put("total", total);
        return data;
    }

    /** a request as its user's lists show it */
    static JSONObject userTreasure(JSONObject t) {
        JSONObject u = new JSONObject();
        u.put("treasureId", t.getString("treasureId"));
        u.put("status", t.getString("status"));
        u.put("pic", firstPic(t));
        u.put("props", propsText(t.getString("props")));
        u.put("submitTime", t.getString("submitTime"));
        u.put("invite", t.getString("invite"));
        return u;
    }

    static String firstPic(JSONObject t) {
        JSONArray pics = t.getJSONArray("pics");
        return pics == null || pics.isEmpty() ? null : pics.getString(0);
    }

    static String location(JSONObject t) {
        StringBuilder s = new StringBuilder();
        for (String part : new String[]{"province", "city", "area", "street"}) {
            if (t.getString(part) != null) {
                s.append(t.getString(part));
            }
        }
        return s.toString();
    }

    /** the values of the form's properties, e.g. {"bag_brand":"GUCCI 古驰","bag_style":"钱包"} gives "GUCCI 古驰 钱包" */
    static String propsText(String props) {
        if (props == null || props.isEmpty()) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (Object value : JSON.parseObject(props).values()) {
            if (s.length() > 0) {
                s.append(' ');
            }
            s.append(value);
        }
        return s.toString();
    }

    /** whole years and months since a "yyyy-MM" date, as years */
    static double yearsSince(String regDate) {
        if (regDate == null || !regDate.matches("\\d{4}-\\d{1,2}.*")) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(regDate.substring(0, 4));
        int month = Integer.parseInt(regDate.substring(5, regDate.indexOf('-', 5) > 0 ? regDate.indexOf('-', 5) : regDate.length()));
        double months = (now.get(Calendar.YEAR) - year) * 12 + (now.get(Calendar.MONTH) + 1 - month);
        return Math.max(0, months / 12);
    }
}
