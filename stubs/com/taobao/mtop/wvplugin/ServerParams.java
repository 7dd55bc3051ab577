/*
 * Stand-in for the mtop JS-bridge plugin's request parameters (outside code), as the page sent
 * them.
 */
package com.taobao.mtop.wvplugin;

import java.util.HashMap;
import java.util.Map;

public class ServerParams {
    public String api;
    public String version;
    public boolean post;
    public boolean needEcode;
    public int wuaFlag;
    public String ttid;
    public long timer;
    public String type;
    public String sessionOption;
    public String data;
    private final Map<String, String> dataParams = new HashMap<String, String>();

    public void addDataParam(String key, String value) {
        dataParams.put(key, value);
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }
}
