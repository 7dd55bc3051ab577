/*
 * Holds one parsed cache rule: match type, type, version and a lazily compiled regex.
 */
package android.taobao.windvane.cache;

import java.util.regex.Pattern;

public class WVURLCaCheRuleData {
	public String type;
	public String version;
	/**
	 * 0:正则表达式， 1：前缀匹配
	 */
	public int matchType;
	public int isPageRule;
	public Pattern pattern;
}
