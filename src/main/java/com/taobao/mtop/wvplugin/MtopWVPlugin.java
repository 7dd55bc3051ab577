/*
 * A WindVane plugin registered as "MtopWVPlugin" that routes the "send" action to MtopBridge and
 * "sendANet" to ANetBridge, returning false for any other action. MtopBridge calls back into
 * sendResult and getUserAgent, so the two objects are used together for each call.
 */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WindVaneInterface;

public class MtopWVPlugin extends WVApiPlugin {

    private MtopBridge bridge = new MtopBridge(this);

    private ANetBridge anetBridge = new ANetBridge();

    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("send".equals(action)) {
            this.send(callbackContext, params);
        } else if ("sendANet".equals(action)) {
            anetBridge.send(callbackContext, params);
        } else {
            return false;
        }

        return true;
    }

    @WindVaneInterface
    public void send(WVCallBackContext callbackContext, String params) {
        bridge.send(callbackContext, params);
    }

    /**
     * Reached on the main thread through MtopBridge's handler; the success flag chooses between
     * success and error, and both receive the same serialized result.
     */
    public void sendResult(MtopResult result) {
        if (result.isSuccess()) {
            result.getCallbackContext().success(result.toString());
        } else {
            result.getCallbackContext().error(result.toString());
        }
    }

    /**
     * 获取UA
     */
    public String getUserAgent() {
        String userAgent = "";
        try {
            // Any exception leaves the empty string, which buildRemoteBusiness treats as blank, so
            // no User-Agent header is sent.
            userAgent = mWebView.getUserAgentString();
        } catch (Exception e) {
            ;
        }
        return userAgent;
    }

}
