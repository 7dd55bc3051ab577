/*
 * Business payload parsed from a message's exts JSON, mapping short keys to a version window, a
 * fallback URL, and a native page with its query parameters.
 */
package com.taobao.auction.component.push.agoolib;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class BaseBizObject {

    @JSONField(name = "lv")
    public String latestVersion;

    @JSONField(name = "maxV")
    public String maxVersion;

    @JSONField(name = "minV")
    public String minVersion;

    @JSONField(name = "u")
    public String url;

    @JSONField(name = "p")
    public String page;

    @JSONField(name = "pm")
    public Map<String, String> params;
}
