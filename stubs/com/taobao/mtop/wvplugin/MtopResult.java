/*
 * Stand-in for the mtop JS-bridge plugin's result (outside code): the JSON object that goes back
 * to the page (the gateway's answer, or ret/code set here), with success or failure.
 */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MtopResult {
    private final WVCallBackContext callbackContext;
    private JSONObject data = new JSONObject();
    private boolean success;

    public MtopResult(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public WVCallBackContext getCallbackContext() {
        return callbackContext;
    }

    public void addData(String key, String value) {
        put(key, value);
    }

    public void addData(String key, JSONArray value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to add
        }
    }

    /** The gateway's answer takes the place of what was added before. */
    public void setData(JSONObject data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
