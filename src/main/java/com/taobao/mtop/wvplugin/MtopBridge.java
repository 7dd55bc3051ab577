/*
 * Bridges a WindVane JavaScript call to an MTOP request and returns the outcome to the page. send
 * parses the JSON parameter string on one shared background thread, builds an MtopRequest and a
 * RemoteBusiness, and registers an RbListener. The listener's callbacks hand the response back to
 * that executor for parseResult, and the resulting MtopResult is posted through a main-looper
 * Handler to dispatchResult and then to the plugin. When a cached response arrives first, a timer
 * on the same executor can end the call with the cached data if no network answer has finished by
 * then.
 */
package com.taobao.mtop.wvplugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import anetwork.channel.statist.StatisticData;

import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MtopBridge {

    /**
     * A single thread shared by every bridge: parameter parsing, response conversion and cache
     * timeouts all run one after another on it, so one slow task delays the others.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Bound to the main looper so that dispatchResult, and through it the WindVane callbacks, run
     * on the UI thread.
     */
    private Handler handler;

    /**
     * Held weakly so a pending request does not keep the plugin alive.
     */
    private WeakReference<MtopWVPlugin> plugin = null;

    public MtopBridge(MtopWVPlugin plugin) {
        this.handler = new ResultHandler(Looper.getMainLooper());
        this.plugin = new WeakReference<MtopWVPlugin>(plugin);
    }

    private void dispatchResult(MtopResult result) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d("MtopWVBridge", "call result, retString: " + result.toString());
        }

        // Results for a plugin that has already been collected are dropped without a reply.
        if (this.plugin.get() != null) {
            this.plugin.get().sendResult(result);
        }
    }

    /**
     * post消息到UI线程
     *
     * @param result MtopResult
     */
    final void postResult(MtopResult result) {
        // Message code 500 is the only one ResultHandler acts on; the result travels in obj.
        this.handler.obtainMessage(500, result).sendToTarget();
    }

    void send(final WVCallBackContext context, final String requestString) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d("MtopWVBridge", "Send Params: " + requestString);
        }

        // The user agent is read here on the calling thread, before the work moves to the
        // executor.
        final String userAgent = plugin.get().getUserAgent();
        executor.submit(new Runnable() {

            public void run() {
                try {
                    ServerParams params = parseParams(requestString);
                    // Null means the string was not valid JSON or had no "api" key, so the page
                    // gets HY_PARAM_ERR without any request being made.
                    if (params == null) {
                        MtopResult result = new MtopResult(context);
                        result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                        postResult(result);
                    } else {
                        MtopRequest request = buildRequest(params);
                        RemoteBusiness business = buildRemoteBusiness(request, params, userAgent);
                        // The listener receives the "timer" value, the delay in ms after a cache
                        // hit before the cached data is returned.
                        business.registeListener(new RbListener(context, business, params.timer));
                        business.startRequest();
                    }
                } catch (Exception e) {
                    TBSdkLog.e("MtopWVBridge", "send Request failed" + e);
                    // Any other exception while building or starting the request is reported as
                    // HY_FAILED.
                    MtopResult result = new MtopResult(context);
                    result.addData("ret", new JSONArray().put("HY_FAILED"));
                    postResult(result);
                }
            }
        });
    }

    /**
     * Returns null on any JSONException, including a missing "api", because getString requires
     * that key while every other field has a default.
     */
    private ServerParams parseParams(String params) {
        ServerParams serverParams;
        try {
            serverParams = new ServerParams();
            JSONObject object = new JSONObject(params);

            serverParams.api = object.getString("api");
            serverParams.version = object.optString("v", "*");
            serverParams.post = object.optInt("post", 0) != 0;
            serverParams.needEcode = object.optInt("ecode", 0) != 0;
            // Shifts isSec down by one: an absent or 0 value gives -1, which buildRemoteBusiness
            // treats as no WUA; isSec 2 gives 1, which is passed to useWua.
            serverParams.wuaFlag = object.optInt("isSec", 0) - 1;
            serverParams.ttid = object.optString("ttid");
            serverParams.timer = object.optInt("timer", 500);
            serverParams.type = object.optString("type", "");
            serverParams.sessionOption = object.optString("sessionOption", "AutoLoginAndManualLogin");
            JSONObject paramsJson = object.optJSONObject("param");
            if (paramsJson != null) {
                Iterator<?> paramsIt = paramsJson.keys();
                while (paramsIt.hasNext()) {
                    String paramsKey = (String) paramsIt.next();
                    Object paramsValue = paramsJson.get(paramsKey);
                    // Every top-level param also goes into dataParams as its string form; nested
                    // objects and arrays appear as their JSON text.
                    serverParams.addDataParam(paramsKey, paramsValue.toString());

                    // 如果基础数据类型,需要转化为String
                    if (!(paramsValue instanceof JSONArray)
                            && !(paramsValue instanceof JSONObject)) {
                        // Scalars are rewritten as strings in place, e.g. {"n":1,"f":true} becomes
                        // {"n":"1","f":"true"}; nested objects and arrays are left untouched.
                        paramsJson.put(paramsKey, paramsValue.toString());
                    }
                }
                // data stays null when "param" is absent or not an object, and buildRequest then
                // leaves the request data unset.
                serverParams.data = paramsJson.toString();
            }
        } catch (JSONException e) {
            TBSdkLog.e("MtopWVBridge", "parseParams error, param=" + params);
            serverParams = null;
        }

        return serverParams;
    }

    private MtopRequest buildRequest(ServerParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setNeedEcode(params.needEcode);
        // A session is requested for every call regardless of the parameters.
        request.setNeedSession(true);
        if (StringUtils.isNotBlank(params.data)) {
            request.setData(params.data);
        }
        request.dataParams = params.getDataParams();

        return request;
    }

    final RemoteBusiness buildRemoteBusiness(MtopRequest request, ServerParams params,
                                             String userAgent) {
        // A blank ttid from the page falls back to the SDK's global ttid.
        RemoteBusiness business = RemoteBusiness.build(request,
                StringUtils.isBlank(params.ttid) ? SDKConfig.getInstance().getGlobalTtid()
                        : params.ttid);
        // Only the exact value "AutoLoginOnly" hides the login UI; any other value, including the
        // default, shows it.
        business.showLoginUI(!params.sessionOption.equals("AutoLoginOnly"));
        business.protocol(ProtocolEnum.HTTPSECURE); // 使用https请求
        // Caching is what makes onCached fire, and onCached is the only place the timeout timer is
        // started.
        business.useCache(); // 接入缓存，可选
        if (params.wuaFlag >= 0) {
            business.useWua(params.wuaFlag);
        }
        business.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);

        if (StringUtils.isNotBlank(userAgent)) {
            // 添加User Agent
            Map<String, String> navigatoSpecs = new HashMap<String, String>();
            navigatoSpecs.put("User-Agent", userAgent);
            business.headers(navigatoSpecs);
        }

        // Only the lowercase strings "json" and "originaljson" are accepted; they are upper-cased
        // to name a JsonTypeEnum constant, and any other type keeps the business default.
        if (!StringUtils.isBlank(params.type)
                && ("json".equals(params.type) || "originaljson".equals(params.type))) {
            business.setJsonType(JsonTypeEnum.valueOf(params.type.toUpperCase()));
        }

        return business;
    }

    /**
     * Starts from ret HY_FAILED with success unset, then narrows: a null response gives code -1,
     * an invalid session gives ERR_SID_INVALID, and otherwise the body becomes the data and
     * success follows isApiSuccess.
     */
    private MtopResult parseResult(WVCallBackContext context, MtopResponse response) {
        long startTime = System.currentTimeMillis();

        MtopResult mtopResult = new MtopResult(context);
        mtopResult.addData("ret", new JSONArray().put("HY_FAILED"));
        if (response == null) {
            // A null response reaches here from onTimeOut when the cache event carried no
            // response.
            mtopResult.addData("code", "-1");
            TBSdkLog.d("MtopWVBridge", "parseResult: time out");
        } else {
            mtopResult.addData("code", String.valueOf(response.getResponseCode()));
            if (response.isSessionInvalid()) {
                mtopResult.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            } else {
                // 正常回包
                try {
                    if (response.getBytedata() != null) {
                        // The body is decoded as UTF-8; a body that is not a JSON object throws,
                        // is caught below, and leaves the HY_FAILED default with success unset.
                        String dataStr = new String(new String(response.getBytedata(), "utf-8"));
                        JSONObject data = new JSONObject(dataStr);
                        // add mtop response code, return json data
                        data.put("code", String.valueOf(response.getResponseCode()));

                        // 组装返回值
                        JSONObject stat = new JSONObject();
                        // Network statistics can be missing, for example on a cached response, so
                        // both fields default to 0.
                        if (response.getMtopStat() != null
                                && response.getMtopStat().getNetStat() != null) {
                            StatisticData statData = response.getMtopStat().getNetStat();
                            stat.put("oneWayTime", statData.oneWayTime_AEngine);
                            stat.put("recDataSize", statData.totalSize);
                        } else {
                            stat.put("oneWayTime", 0);
                            stat.put("recDataSize", 0);
                        }

                        // 统计信息，未做定义
                        data.put("stat", stat);
                        mtopResult.setData(data);
                    }

                    // An API success with a null body still reports success, carrying only the
                    // default ret and code.
                    if (response.isApiSuccess()) {
                        mtopResult.setSuccess(true);
                    }
                } catch (Exception e) {
                    if (TBSdkLog.isPrintLog()) {
                        TBSdkLog.e("MtopWVBridge",
                                "parseResult mtop response parse fail, content: " + response.toString());
                    }
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopWVBridge",
                            "parseResult cost time(ms):" + (System.currentTimeMillis() - startTime));
                }
            }
        }

        return mtopResult;
    }


    private class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code, or whose obj is not an MtopResult, are ignored.
            switch (msg.what) {
                case 500:
                    if (msg.obj instanceof MtopResult) {
                        dispatchResult((MtopResult) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听
     */
    class RbListener implements IRemoteCacheListener, IRemoteListener {

        WVCallBackContext context;
        private WeakReference<RemoteBusiness> rbWeakRef;
        /**
         * isTimeout and isFinish, both guarded by this listener's monitor, let only one of the
         * timeout or a network callback post a result; whichever sets its flag first makes the
         * other return.
         */
        private boolean isTimeout = false;
        private boolean isFinish = false;
        private long timer;
        /**
         * The last response seen in a cache event; onTimeOut returns it when the network has not
         * answered in time.
         */
        private MtopResponse cachedResponse;

        public RbListener(WVCallBackContext context, RemoteBusiness business, long timer) {
            this.context = context;
            this.timer = timer;
            this.rbWeakRef = new WeakReference<RemoteBusiness>(business);
        }

        public void onTimeOut() {
            // Runs on the executor after the timer; if no network callback has finished, the
            // request is cancelled and the cached response is sent instead.
            synchronized (this) {
                if (!isFinish) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d("MtopWVBridge", "callback onTimeOut");
                    }
                    this.isTimeout = true;
                    rbWeakRef.get().cancelRequest();
                    postResult(parseResult(context, cachedResponse));
                }
            }
        }

        @Override
        public void onSuccess(int id, final MtopResponse response, BaseOutDo outDo, Object requestContext) {
            synchronized (this) {
                // Null responses are ignored, and after a timeout late network answers are dropped
                // so the page receives only one result.
                if (response == null || isTimeout) {
                    return;
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopWVBridge", "RemoteBusiness callback onSuccess");
                }

                isFinish = true;

                // The flag is set under the lock, but the parsing itself is queued on the executor
                // and runs after the lock is released.
                executor.submit(new Runnable() {

                    public void run() {
                        postResult(parseResult(context, response));
                    }
                });
            }
        }

        @Override
        public void onError(int id, final MtopResponse response, Object requestContext) {
            synchronized (this) {
                if (response == null || isTimeout) {
                    return;
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopWVBridge", "RemoteBusiness callback onError");
                }

                isFinish = true;

                executor.submit(new Runnable() {

                    public void run() {
                        postResult(parseResult(context, response));
                    }
                });
            }
        }

        @Override
        public void onCached(MtopCacheEvent event, BaseOutDo baseOutDo, Object requestContext) {
            synchronized (this) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("MtopWVBridge", "RemoteBusiness callback onCached");
                }

                // The timer starts only on a cache event; without one no timeout applies and the
                // call waits for onSuccess or onError. With timer 500, the cached data is returned
                // 500 ms after the cache hit unless a network answer finished first.
                if (event != null) {
                    cachedResponse = event.getMtopResponse();
                    // 多少ms后强行结束回调
                    executor.schedule(new Runnable() {

                        public void run() {
                            onTimeOut();
                        }
                    }, timer, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

}
