package gateway;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateway stand-in: one call as a handler sees it: the API, its parameters (the request object's
 * fields), the user of the session (null without one), the client's ttid (x-ttid) and the store;
 * plus the paging and filter helpers that list handlers share.
 */
public class Request {
    public final String api;
    public final String version;
    public final JSONObject params;
    public final String userId;
    public final String ttid;
    public final Store store;

    public Request(String api, String version, JSONObject params, String userId, String ttid, Store store) {
        this.api = api;
        this.version = version;
        this.params = params;
        this.userId = userId;
        this.ttid = ttid;
        this.store = store;
    }

    /** the parameter as text; null when absent */
    public String str(String name) {
        return params.getString(name);
    }

    /** true when the parameter is there and not empty */
    public boolean has(String name) {
        String v = str(name);
        return v != null && v.trim().length() > 0;
    }

    /** the parameter as a number; def when absent or not a number */
    public long num(String name, long def) {
        try {
            return has(name) ? Long.parseLong(str(name).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** the parameter as a number, failing the call when it is missing */
    public long required(String name) throws ApiError {
        long v = num(name, Long.MIN_VALUE);
        if (v == Long.MIN_VALUE) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "参数错误: " + name);
        }
        return v;
    }

    /**
     * One page of the records, by the page number (from 1) and size in the named parameters; a
     * missing or non-positive size takes defaultSize.
     */
    public Page page(List<JSONObject> records, String pageField, String sizeField, int defaultSize) {
        int pageNo = (int) Math.max(1, num(pageField, 1));
        int size = (int) num(sizeField, defaultSize);
        return new Page(records, pageNo, size > 0 ? size : defaultSize);
    }

    /** the records in which one of the fields contains the keyword (ignoring case); all for none */
    public static List<JSONObject> matching(List<JSONObject> records, String keyword, String... fields) {
        if (keyword == null || keyword.trim().length() == 0) {
            return records;
        }
        String k = keyword.trim().toLowerCase();
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            for (String f : fields) {
                String v = r.getString(f);
                if (v != null && v.toLowerCase().contains(k)) {
                    result.add(r);
                    break;
                }
            }
        }
        return result;
    }

    /** the records whose field equals the parameter of the same name; all when it is absent */
    public List<JSONObject> filtered(List<JSONObject> records, String param, String field) {
        if (!has(param)) {
            return records;
        }
        String v = str(param).trim();
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (v.equals(r.getString(field))) {
                result.add(r);
            }
        }
        return result;
    }

    /** one page of a list */
    public static class Page {
        public final List<JSONObject> items;
        public final int pageNo;
        public final int pageSize;
        public final int total;
        public final boolean hasNext;

        public Page(List<JSONObject> records, int pageNo, int pageSize) {
            int from = Math.min(records.size(), (pageNo - 1) * pageSize);
            int to = Math.min(records.size(), from + pageSize);
            this.items = new ArrayList<JSONObject>(records.subList(from, to));
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.total = records.size();
            this.hasNext = to < records.size();
        }
    }
}
