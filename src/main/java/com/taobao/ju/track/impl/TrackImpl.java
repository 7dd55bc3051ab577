/*
 * Keeps per-page key/value maps that AsyncUtCsvLoader fills from the named CSV, and answers
 * lookups against them. A page name is first looked up exactly. If that fails, any cache key
 * containing "|" is tried as a regular expression, and the first one that the whole page name
 * matches is used. getValue and getValueOrDefault both use this lookup and fall back to null or
 * the given default.
 */
package com.taobao.ju.track.impl;

import android.annotation.TargetApi;
import android.content.Context;

import com.taobao.ju.track.csv.AsyncUtCsvLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrackImpl {

    private static final String TAG = TrackImpl.class.getSimpleName();

    protected String csvName;
    protected Context context;
    protected Map<String, Map<String, String>> cache = new HashMap<String, Map<String, String>>();

    public TrackImpl(Context context, String csvName) {
        this.csvName = csvName;
        this.context = context;
        loadCsv(this.context, this.csvName);
    }

    @TargetApi(3)
    private void loadCsv(Context context, String csvName) {
        // The loader is handed the cache map itself rather than returning a result, and the
        // constructor does not wait for it, so lookups made early can find nothing.
        new AsyncUtCsvLoader(cache).execute(context, csvName);
    }

    public Map<String, String> getMatchingMap(String key) {
        Map<String, String> matchingMap = null;
        if (cache != null && cache.containsKey(key))
            matchingMap = cache.get(key);
        else {
            if (cache != null) {
                Iterator<String> keys = cache.keySet().iterator();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // String.matches needs the whole page name to match, e.g. key "home|detail"
                    // matches page "detail" but not "detail2"; HashMap order is unspecified, so
                    // when two pattern keys match, which one wins is not fixed.
                    if (null != key && null != k && k.contains("|") && key.matches(k)) {
                        matchingMap = cache.get(k);
                        break;
                    }
                }
            }
        }
        return matchingMap;
    }

    public String getValue(String page, String key) {
        return getValueOrDefault(page, key, null);
    }

    public String getValueOrDefault(String page, String key, String defaultValue) {
        Map<String, String> pageMap = getMatchingMap(page);
        // A page map holding the key with a null value returns null, not the default.
        return pageMap != null && pageMap.containsKey(key) ? pageMap.get(key) : defaultValue;
    }

}
