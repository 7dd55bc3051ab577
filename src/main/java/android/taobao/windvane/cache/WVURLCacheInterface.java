package android.taobao.windvane.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * Facade of cache controller. Application layer logic can be added at here.
 *
 */
public interface WVURLCacheInterface {
    /**
     * Global switch for caching, checked separately from the per-url isCacheable.
     */
    public boolean isEnabled();

    /**
     * 缓存规则配置更新
     */
    public void startUpdate();

    /**
     * 第一步判断是否需要缓存，通过与服务器配置规则判断
     */
    public boolean isCacheable(String url);

    /**
     * 第二步，有缓存则使用缓存，否则使用网络请求
     */
    public WebResourceResponse getCachedResponse(WebView webView, String url, String resourceUrl);

    public boolean saveDebugFlag(boolean mode);

    /**
     * 配置规则
     */
    public Map<String, WVURLCaCheRuleData> getRules();

}
