/*
 * Holds client config URLs for a short-link host, share jump and share portal.
 * refreshClientConfigs runs ConfigAsyncTask, which fetches through fetchClientConfigs and stores
 * the values in the clientConfigs preferences. Each getter reads its key and falls back to a
 * built-in default until a saved value exists.
 */
package com.taobao.auction.model.clientConfigs;


import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

/**
 * 客户端配置信息管理
 */
public class ClientConfigsManager {

    /**
     * Package-visible so ConfigAsyncTask can assign it.
     */
    static ClientConfigsManager instance;
    private static String expectedBaseUrl = "http://m.portal.example";
    static String prefsName= "clientConfigs";
    /**
     * An env value of 2 picks the daily host; any other value picks the standard one.
     */
    private static String defaultShortLinkHost = (AppEnv.getEnv() == 2) ? "http://short.daily.example" : "http://short.example";
    /**
     * These defaults are computed once at class load.
     */
    private static String defaultShareJumpUrl = AppEnv.getBaseUrl() + "/paimai/v3/app/jump2app.html";
    private static String defaultSharePortalUrl = expectedBaseUrl + "/go/rgn/paimai/wechat_guide.php";

    private ClientConfigsManager(){

    }

    public static ClientConfigsManager getInstance() {
        if (instance == null) {
            instance = new ClientConfigsManager();
        }
        return instance;
    }

    /**
     * 获取客户端配置
     */
    public HttpResponse<ClientConfigsResult> fetchClientConfigs(){
        // Returns the raw response and stores nothing; saving happens in ConfigAsyncTask.
        //获取网络数据结果
        HttpResponse<ClientConfigsResult> response = HttpHelper.request(new ClientConfigsRequest(),
                ClientConfigsResult.class);
        return response;
    }

    /**
     * Returns at once; values are saved later, so getters called right after may still give
     * defaults.
     */
    public static void refreshClientConfigs(){
        ConfigAsyncTask task = new ConfigAsyncTask();
        task.execute();
    }

    public static String getShortLinkHost(){
        return SharedPreferUtil.getStringWithDefault(prefsName, "SHORT_LINK_HOST", defaultShortLinkHost);
    }

    public static String getShareJumpUrl(){
        return SharedPreferUtil.getStringWithDefault(prefsName, "SHARE_JUMP_URL", defaultShareJumpUrl);
    }

    public static String getSharePortalUrl() {
        return SharedPreferUtil.getStringWithDefault(prefsName, "SHARE_PORTAL_URL", defaultSharePortalUrl);
    }
}
