/*
 * Fetches remote variable and switch settings for the Gemini library and stores them locally.
 * fetchRemoteService sends a variable fetch to fetchVariables and a switch fetch to fetchSwitches.
 * Each of these builds its MTOP request inside a runnable handed to AsyncTaskUtil and sends it
 * there. When the API succeeds with a data object, it saves that JSON under the given config key.
 */
package com.taobao.auction.model.gemini;

import android.app.Application;
import android.os.Build;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.common.model.user.UserManager;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.location.PMLocation;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.L;

/**
 * 此类从远程获取变量和开关设置
 */
public class GeminiService implements Gemini.GeminiRemoteService {

    @Override
    public void fetchRemoteService(GeminiType geminiType, final String configKey) {
        // These are two separate checks rather than an else chain; any other GeminiType is ignored
        // and nothing is fetched.
        if (geminiType == GeminiType.Variable) {
            fetchVariables(configKey);
        }
        if (geminiType == GeminiType.Switch) {
            fetchSwitches(configKey);
        }
    }

    /**
     * 获取远程变量设置
     */
    protected void fetchVariables(final String key) {
        AsyncTaskUtil.executeRunnable(new Runnable() {

            @Override
            public void run() {
                // The last known location may be null, in which case request.location keeps its
                // empty-string default.
                PMLocation location = PMLocationManager.getInstance().getLastLocation();
                ABTestRequest request = new ABTestRequest();
                if (UserManager.getInstance().getUser() != null) {
                    try {
                        // The user id is sent as a number. A null or non-numeric id makes
                        // parseLong throw; the error is logged and tbUid stays 0.
                        request.tbUid = Long.parseLong(UserManager.getInstance().getUser().userId);
                    } catch (Exception e) {
                        L.e(GeminiService.class.getSimpleName(), "" + e.toString());
                    }
                }
                if (location != null) {
                    request.location = location.getCity();
                }
                request.deviceModel = Build.MODEL;
                request.deviceOSVersion = Build.VERSION.RELEASE;
                request.deviceOS = "Android";
                request.manufacturer = Build.MANUFACTURER;
                // MtopEnv.request returns the response directly. It is checked before anything is
                // stored.
                MtopResponse response = MtopEnv.request(request);
                // A null response, a failed API result or a missing data object skips saving, so
                // nothing is written for this key.
                if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {

                    // The data JSON is saved as a string under the config key. The cast requires
                    // AppEnv.getContext() to return the Application.
                    Gemini.getInstance().saveVariables2Local(response.getDataJsonObject()
                            .toString(), key, GeminiType.Variable, true, (Application) AppEnv.getContext());
                }
            }
        });
    }

    /**
     * 获取远程开关设置
     */
    protected void fetchSwitches(final String key) {
        AsyncTaskUtil.executeRunnable(new Runnable() {

            @Override
            public void run() {

                SwitchRequest request = new SwitchRequest();
                if (UserManager.getInstance().getUser() != null) {
                    try {
                        // This parses the id the same way as for variables, but a failure is
                        // ignored silently and tbUid stays 0.
                        request.tbUid = Long.parseLong(UserManager.getInstance().getUser().userId);
                    } catch (Exception e) {
                    }
                }

                MtopResponse response = MtopEnv.request(request);
                if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {

                    Gemini.getInstance().saveVariables2Local(response.getDataJsonObject()
                            .toString(), key, GeminiType.Switch, true, (Application) AppEnv.getContext());
                }
            }
        });
    }
}
