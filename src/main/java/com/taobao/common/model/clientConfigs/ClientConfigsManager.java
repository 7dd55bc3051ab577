/*
 * Supplies share-related addresses that the server can override. fetchConfigs runs a
 * ConfigAsyncTask that requests a ClientConfigsResult in the background. On success with data, the
 * task writes the three values into the default cache under keys that start with cacheKeyPrefix.
 * The static getters read those keys and fall back to built-in defaults until a fetch has stored a
 * value, so callers work before or without fetchConfigs.
 */
package com.taobao.common.model.clientConfigs;

import android.os.AsyncTask;


import taobao.auction.base.cache.Cache;
import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ClientConfigsManager {

    private static ClientConfigsManager instance;
    private static String mainHost = "http://m.mainsite.example";
    private static String cacheKeyPrefix = "clientConfigs";
    /**
     * Default short-link host used when nothing is cached; AppEnv.getEnv() equal to 2 selects the
     * alternate host.
     */
    private static String shortLinkDomain = AppEnv.getEnv() == 2 ? "http://to.daily.shortlink.example" : "http://shortlink.example";
    /**
     * Computed once when the class loads, from AppEnv.getWebHost() at that moment.
     */
    private static String jumpUrl = AppEnv.getWebHost() + "/paimai/v3/app/jump2app.html";
    /**
     * Built from mainHost, so it is fixed after class loading like the other defaults.
     */
    private static String portalUrl = mainHost + "/go/rgn/paimai/wechat_guide.php";

    private ClientConfigsManager() {
    }

    public static ClientConfigsManager getInstance() {
        if (instance == null) {
            instance = new ClientConfigsManager();
        }

        return instance;
    }

    /**
     * Runs the request synchronously on the caller's thread; ConfigAsyncTask calls it from its
     * background thread.
     */
    public HttpResponse<ClientConfigsResult> requestConfigs() {
        ClientConfigsRequest request = new ClientConfigsRequest();
        return HttpHelper.request(request, ClientConfigsResult.class);
    }

    public static void fetchConfigs() {
        ConfigAsyncTask task = new ConfigAsyncTask();
        task.execute();
    }

    static class ConfigAsyncTask extends AsyncTask<Void, Void, HttpResponse<ClientConfigsResult>> {

        @Override
        protected HttpResponse<ClientConfigsResult> doInBackground(Void... params) {
            return this.doRequest(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<ClientConfigsResult> result) {
            this.handleResult(result);
        }

        protected HttpResponse<ClientConfigsResult> doRequest(Void... params) {
            // Makes sure the shared manager exists before the request is issued.
            ClientConfigsManager.instance = ClientConfigsManager.getInstance();
            return ClientConfigsManager.instance.requestConfigs();
        }

        protected void handleResult(HttpResponse<ClientConfigsResult> result) {
            super.onPostExecute(result);
            // Nothing is written on failure or missing data, so earlier cached values or the
            // defaults stay in effect.
            if (result.success && result.data != null) {
                Cache cache = CacheManager.getInstance().getDefaultCache();
                // Each key is cacheKeyPrefix plus a suffix, e.g. clientConfigsSHORT_LINK_HOST; the
                // getters below must build the same strings.
                cache.put(cacheKeyPrefix + "SHORT_LINK_HOST", result.data.shortLinkHost);
                cache.put(cacheKeyPrefix + "SHARE_JUMP_URL", result.data.shareJumpUrl);
                cache.put(cacheKeyPrefix + "SHARE_PORTAL_URL", result.data.sharePortalUrl);
            }
        }
    }

    public static String getShortLinkHost() {
        // Returns the cached server value when one is present, otherwise shortLinkDomain.
        return CacheManager.getInstance().getDefaultCache().getString(cacheKeyPrefix + "SHORT_LINK_HOST", ClientConfigsManager.shortLinkDomain);
    }

    public static String getShareJumpUrl() {
        return CacheManager.getInstance().getDefaultCache().getString(cacheKeyPrefix + "SHARE_JUMP_URL", ClientConfigsManager.jumpUrl);
    }

    public static String getSharePortalUrl() {
        return CacheManager.getInstance().getDefaultCache().getString(cacheKeyPrefix + "SHARE_PORTAL_URL", ClientConfigsManager.portalUrl);
    }
}
