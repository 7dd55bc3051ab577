/*
 * Turns cache-rule configuration text into a map from URL key to rule data, and finds the rule a
 * URL falls under. loadRules hands the text to the server config, then reads each entry of the
 * "urlcache" object. matchRule walks that map and treats each key as a regular expression or as a
 * URL prefix, as the rule's match type says.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.api.ApiResponse;
import android.taobao.windvane.util.TaoLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class WVCacheRuleHelper {

	/**
	 * Returns the first match in the map's iteration order, or null. For loadRules' HashMap that
	 * order is not fixed, so which of several matching rules wins is not fixed either. Match types
	 * other than 0 and 1 never match.
	 */
	public static WVURLCaCheRuleData matchRule(String url, Map<String, WVURLCaCheRuleData> rules) {
		if (url == null || rules == null) {
			return null;
		}
		for (Entry<String, WVURLCaCheRuleData> rule : rules.entrySet()) {
			WVURLCaCheRuleData po = rule.getValue();
			if (po == null) {
				continue;
			}
			String key = rule.getKey();
			// 正则表达式匹配
			if (po.matchType == 0) {
				try {
					if (po.pattern == null) {
						// Compiled once and cached on the rule. A key that fails to compile leaves
						// it null, so it is tried and logged again on every call.
						po.pattern = Pattern.compile(key);
					}
					if (po.pattern == null) {
						continue;
					}
					Matcher matcher = po.pattern.matcher(url);
					if (matcher.matches()) {
						return po;
					}
				} catch (PatternSyntaxException e) {
					TaoLog.error("CacheRuleParser", "PatternSyntaxException, pattern:" + key);
				}
			} else if (po.matchType == 1) {
				// 前缀匹配
				if (url.startsWith(key)) {
					return po;
				}
			}
		}
		return null;
	}

	public static Map<String, WVURLCaCheRuleData> loadRules(String content) {
		Map<String, WVURLCaCheRuleData> rules = new HashMap<String, WVURLCaCheRuleData>();
		WVServerConfig.updateConfig(content);

		try {
			JSONObject json = null;
			ApiResponse response = new ApiResponse();
			if (response.parseResult(content).success) {
				json = response.data;
			}
			if (json != null && json.has("urlcache")) {
				JSONObject urlcache = json.getJSONObject("urlcache");
				for (Iterator<String> it = urlcache.keys(); it.hasNext();) {
					String key = it.next();
					// Each value needs an int "cp". "tp", "v" and "ispagerule" default to empty or
					// 0. A JSONException ends the loop, and the rules already read are kept.
					JSONObject data = (JSONObject) urlcache.get(key);
					WVURLCaCheRuleData ruleData = new WVURLCaCheRuleData();
					ruleData.matchType = data.getInt("cp");
					ruleData.type = data.optString("tp");
					ruleData.version = data.optString("v");
					ruleData.isPageRule = data.optInt("ispagerule");
					rules.put(key, ruleData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rules;
	}
}
