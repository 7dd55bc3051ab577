/*
 * Stand-in for the TLog SDK (not part of the app): a module's handler for remote log commands.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface CommandListener {
    boolean onCommand(String serviceName, int commandId, JSONObject data, Map<String, String> userParams);
}
