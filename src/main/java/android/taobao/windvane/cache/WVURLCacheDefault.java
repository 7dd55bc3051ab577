/*
 * The default cache controller. It decides from server-supplied rules which URLs may be cached,
 * and serves cached files to a WebView. Rules are first read lazily from the last stored
 * configuration text. startUpdate downloads fresh text and keeps both the text and the new rules
 * only when they parse into a non-empty map. Cached content is looked up through WVWrapFileInfo,
 * which may also refresh it or fetch it.
 */
package android.taobao.windvane.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVConfigUtils;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.ApiUrlManager;
import android.taobao.windvane.connect.ConnectManager;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.connect.api.ApiResponse;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class WVURLCacheDefault implements WVURLCacheInterface
{
    String className = WVURLCacheDefault.class.getSimpleName();
    ;
    // 是否是debug模式
    private boolean debugMode = true;
    // 是否正在更新
    boolean updating = false;
    // 配置站点
    private String ruleUrl = ApiUrlManager.getConfigUrl("cacheRule.json", "2");
    Map<String, WVURLCaCheRuleData> rules;
    String logTag = "WVURLCacheDefault";

    public WVURLCacheDefault(Context context, String appKey, int environment)
    {
        // The constructor also initializes the SDK with the given context, app key and
        // environment.
        this.debugMode = CommonUtils.isDebug();

        WindVaneSDK.init(context, appKey, environment);
    }

    // 缓存功能开關，通過配置决定
    @Override
    public boolean isEnabled()
    {
        return WVServerConfig.cacheEnabled;
    }

    /**
     * 是否可以缓存
     */
    @Override
    public boolean isCacheable(String url)
    {
        boolean cacheable = false;
        if (getRules() != null)
        {
            WVURLCaCheRuleData rule = WVCacheRuleHelper.matchRule(url,
                    getRules());
            // A matching rule counts unless debug mode is on and the URL is a debug URL. With no
            // matching rule, matchRule returns null and the answer is false.
            if (!debugMode || !WVUrlUtil.isDebugUrl(url))
            {
                // 非debug模式或非调试地址，而且符合rule,则返回true
                cacheable = (rule != null);
            }
        }
        return cacheable;
    }

    /**
     * 更新资源缓存信息（网络请求）
     */
    @Override
    public void startUpdate()
    {
        if (!updating)
        {
            updating = true;
            ConnectManager.getInstance().connect(ruleUrl, new HttpConnectListener<HttpResponse>()
            {
                /**
                 * 请求完成时
                 */
                @Override
                public void onFinish(HttpResponse response, int id)
                {
                    // A null response or body skips parsing but still clears updating, so a later
                    // call can retry.
                    if (response != null && response.getData() != null)
                    {
                        try
                        {
                            // 下载配置成功，则更新本地
                            String content = new String(response.getData(), "utf-8");
                            if (TaoLog.isLogEnabled())
                            {
                                TaoLog.debug(className,
                                        "callback: Download config successfully.\n"
                                                + "class = " + getClass().getName()
                                                + "\ncontent=" + content);
                            }
                            ApiResponse apiResponse = new ApiResponse();
                            if (apiResponse.parseResult(content).success)
                            {
                                // loadRules also pushes the content into the server config, so
                                // that happens only for a successful response.
                                Map<String, WVURLCaCheRuleData> newRules = WVCacheRuleHelper.loadRules(content);
                                // An empty rule set leaves the stored text and the current rules
                                // as they were, so a download without rules does not replace
                                // working ones.
                                if (newRules != null && !newRules.isEmpty())
                                {
                                    ConfigStorage.putLongVal(logTag, getPathPrefix() + "wv-time", System.currentTimeMillis());
                                    ConfigStorage.putStringVal(logTag, getPathPrefix() + "wv-data", content);
                                    rules = newRules;
                                }
                            }
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            TaoLog.error(className,
                                    "config encoding error. " + e.getMessage());
                        }
                        finally
                        {
                            // In finally, so a failure while parsing or storing does not leave
                            // updating stuck on true.
                            updating = false;
                        }
                    }
                    else
                    {
                        updating = false;
                    }
                }

            });
        }
    }

    /**
     * 读取文件
     */
    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse getCachedResponse(WebView webView, String url, String refererUrl)
    {
        WebResourceResponse response = null;
        WVWrapFileInfo info = WVWrapFileInfo.loadWrapInfo(webView, url, refererUrl);
        if (info != null)
        {
            // A cache load is reported only when the wrapped file has a size above zero.
            if(info.size > 0 && WVMonitorService.getPerformanceMonitor() != null){
                WVMonitorService.getPerformanceMonitor().onResourceLoaded(url, 200, 2, null, null, 0L);
            }

            if (TaoLog.isLogEnabled())
            {
                TaoLog.debug(className, "debuginfo WebResourceResponse url ： " + url + " mimetype: " + info.mimeType+"  info.encoding:"+info.encoding);
            }
            // Wraps the cached stream for the WebView. The method returns null when nothing is
            // cached.
            response = new WebResourceResponse(info.mimeType, info.encoding, info.stream);
        }
        return response;
    }

    protected String getStoredConfig()
    {
        return ConfigStorage.getStringVal(logTag, getPathPrefix() + "wv-data");
    }

    @Override
    public Map<String, WVURLCaCheRuleData> getRules()
    {
        // Loaded once from the stored text, so rules saved in an earlier run apply before any
        // update. Later calls reuse the map until startUpdate replaces it.
        if (rules == null)
        {
            rules = WVCacheRuleHelper.loadRules(getStoredConfig());
        }
        return rules;
    }

    /**
     * 缓存路径前缀
     */
    final String getPathPrefix()
    {
        // The prefix is empty, so the storage keys are simply "wv-data" and "wv-time" under the
        // "WVURLCacheDefault" group.
        String prefix = "";
        return prefix;
    }

    @Override
    public boolean saveDebugFlag(boolean mode)
    {
        return WVConfigUtils.saveDebugMode(mode, logTag, getPathPrefix());
    }

}
