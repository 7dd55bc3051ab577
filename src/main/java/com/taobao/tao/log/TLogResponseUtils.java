/*
 * Builds the JSON result of a log task from the given status and data, plus app identity from
 * TLogInitializer. It then hands the result to TaskManager with routing ids taken from the request
 * headers.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TLogResponseUtils {

    public static void sendTaskResponse(int command, String errMsg, String errCode, Map<String, String> headers, boolean success, JSONObject data) {
        JSONObject retJSON = new JSONObject();

        retJSON.put("version", "1.0");
        retJSON.put("appVersion", TLogInitializer.getAppVersion());
        retJSON.put("appkey", TLogInitializer.getAppKey());
        retJSON.put("command", command);
        retJSON.put("data", data);
        // With null headers, session and the routing ids become empty strings, and serialNumber
        // and taskId become 0.
        retJSON.put("session", headers == null ? "" : headers.get("session"));
        retJSON.put("errCode", errCode);
        retJSON.put("user", TLogInitializer.getUser());
        retJSON.put("errMsg", errMsg);
        // serialNumber and taskId are sent as integers, so their header values must be numeric
        // strings; for example, "42" becomes 42.
        retJSON.put("serialNumber", Integer.parseInt(headers == null ? "0" : headers.get("serialNumber")));
        retJSON.put("success", success);
        retJSON.put("deviceId", TLogInitializer.getDeviceId());
        retJSON.put("taskId", Integer.parseInt(headers == null ? "0" : headers.get("taskId")));

        // taskId reaches TaskManager twice: inside the JSON as a number and as the raw header
        // string.
        TaskManager.getInstance().sendResponse(TLogInitializer.getContext(), headers == null ? "" : headers.get("userId"), headers == null ? "" : headers.get("serviceId"),
                retJSON, headers == null ? "" : headers.get("taskId"));
    }
}
