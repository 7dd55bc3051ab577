/*
 * Runs an MTOP request through MtopEnv and wraps the result in an HttpResponse. requestWithRetry
 * makes the call, passes certain response headers to the Gemini and hot-patch interceptors, and
 * parses the data JSON into the first requested class. On a session-invalid or illegal-sign result
 * it retries while its budget lasts and then marks the response as needing login. Every public
 * request method goes through requestWithErrorToastAndRetry, which posts message 110 with the
 * server message when a call fails. setHandler must supply a Handler before such results arrive,
 * because both the failure path and the logout path send messages to it.
 */
package taobao.auction.base.network;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.HotPatchResponseInterceptor;
import com.taobao.android.gemini.interceptor.GeminiResponseInterceptor;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.login.AuctionLoginUserInfo;
import taobao.auction.base.util.L;

public class HttpHelper {

    /**
     * Receives message 110 with the failure text under NET_MSG, and message 111 from the logout
     * runnable.
     */
    static Handler handler;

    private static HttpResponse requestWithRetry(int retryCount, boolean isWua,
            IMTOPDataObject requestDataModel, Class... clazz) {

        HttpResponse wrappedMtopResponse = new HttpResponse();
        MtopResponse response = MtopEnv.requestWithWua(requestDataModel, isWua);
        Map<String, List<String>> headers = response.getHeaderFields();
        if (headers != null) {
            // Map key lookup is case-sensitive, so each header name is checked in two spellings;
            // the Gemini interceptor receives the full header map.
            if (headers.containsKey("MTOP-X-WopSwitch") || headers.containsKey("mtop-x-wopswitch")
                    || headers.containsKey("MTOP-X-WopABTest") || headers.containsKey("mtop-x-wopabtest")) {
                GeminiResponseInterceptor.getInstance().interceptor(headers);
            }
            if (headers.containsKey("MTOP-X-WopConfig") || headers.containsKey("mtop-x-wopconfig")) {
                // The user id is passed when logged in and an empty string otherwise.
                String sid = "";
                if (AuctionLoginHelper.isLoggedIn()) {
                    sid = AuctionLoginUserInfo.getInstance().getUserId();
                }
                // 100 in debug builds, otherwise 5*60*1000 = 300000.
                long interval = AppEnv.isDebug() ? 100 : 5* 60* 1000;
                if (AppEnv.isHotPatchEnabled()) {
                    // Runs only when hot patch is enabled, and needs AppEnv.getAppContext() to be
                    // an Application, or the cast throws ClassCastException.
                    HotPatchResponseInterceptor.setCheckInterval(interval).init((Application) AppEnv.getAppContext(),AppEnv.getConfigValue(3),sid,"",headers);
                }
            }
        }
        wrappedMtopResponse.retCode = response.getRetCode();
        wrappedMtopResponse.retMsg = response.getRetMsg();
        // Only clazz[0] is used. With no class or no data JSON, data stays null. A parse failure
        // is logged and also leaves data null, and success is still decided by the API result
        // below.
        if (clazz.length > 0 && response.getDataJsonObject() != null) {
            Class targetClass = clazz[0];
            try {
                wrappedMtopResponse.data = JSON.parseObject(response.getDataJsonObject().toString(), targetClass);
            } catch (Exception e) {
                L.e("HttpHelper", "convert data to class exception. data is " + response.getDataJsonObject().toString() + " class is " + targetClass.getName());
            }
        }

        // Only an API success sets success. Session-invalid and illegal-sign results retry while
        // retryCount > 0, and any other error leaves both flags false. With the budget of 1 given
        // by the public methods: the first attempt is session-invalid, the retry runs with 0, and
        // if that is also invalid it sets needLogin. A retry returns its own response, so the
        // first attempt's result is dropped, although its headers were already passed to the
        // interceptors.
        if (response.isApiSuccess()) {
            wrappedMtopResponse.success = true;
        } else if (response.isSystemError()) {
            // do nothing
        } else if (response.isSessionInvalid()) {
            if (retryCount > 0) {
                return requestWithRetry(retryCount - 1, isWua, requestDataModel, clazz);
            } else {
                wrappedMtopResponse.needLogin = true;
            }
        } else if (response.isIllegelSign()) {
            if (retryCount > 0) {
                return requestWithRetry(retryCount - 1, isWua, requestDataModel, clazz);
            } else {
                wrappedMtopResponse.needLogin = true;
            }
        } else if (response.isNetworkError()) {
            // do nothing
        } else if (response.isExpiredRequest()) {
            // do nothing
        } else if (response.is41XResult()) {
            // do nothing
        } else if (response.isApiLockedResult()) {
            // do nothing
        }

        // Hands AuctionLoginHelper a runnable that logs Mtop out, removes the UserContactManager
        // cache entry and sends 111 to handler.
        if (wrappedMtopResponse.needLogin) {
            AuctionLoginHelper.addLogoutCallback(new Runnable() {
                @Override
                public void run() {
                    MtopEnv.mtop.logout();
                    CacheManager.getInstance().getDefaultCache().remove("UserContactManager");
                    handler.sendEmptyMessage(111);
                }
            });
        }

        return wrappedMtopResponse;
    }

    /**
     * Shows the error and sends no wua.
     */
    public static HttpResponse request(IMTOPDataObject requestDataModel, Class... clazz) {

        return requestWithErrorToastAndRetry(true, false, requestDataModel, clazz);
    }

    public static HttpResponse requestWithErrorToast(boolean isWua, IMTOPDataObject requestDataModel, Class... clazz) {

        return requestWithErrorToastAndRetry(true, isWua, requestDataModel, clazz);
    }

    public static HttpResponse requestWithErrorToastAndRetry(boolean showErrorMsg, boolean isWua,
            IMTOPDataObject requestDataModel, Class... clazz) {

        // A retry budget of 1 means at most two calls are made.
        HttpResponse wrappedMtopResponse = requestWithRetry(1, isWua, requestDataModel, clazz);

        // This also fires for needLogin results, because needLogin never sets success.
        if (!wrappedMtopResponse.success && showErrorMsg) {
            Bundle extras = new Bundle();
            extras.putString("NET_MSG", wrappedMtopResponse.retMsg);
            Message message = Message.obtain();
            message.setData(extras);
            message.what = 110;
            handler.sendMessage(message);
        }

        return wrappedMtopResponse;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

}
