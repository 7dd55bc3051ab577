/*
 * Payload whose fields are bound by fastjson JSONField names to short JSON keys; for example, key
 * minV fills minVersion and pm fills the params map.
 */
package com.taobao.android.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class BaseBizObject {
    @JSONField(name = "minV")
    public String minVersion;
    @JSONField(name = "maxV")
    public String maxVersion;
    @JSONField(name = "lv")
    public String latestVersion;
    @JSONField(name = "p")
    public String page;
    @JSONField(name = "u")
    public String url;
    @JSONField(name = "pm")
    public Map<String, String> params;
}
