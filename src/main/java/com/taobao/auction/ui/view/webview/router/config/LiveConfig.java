package com.taobao.auction.ui.view.webview.router.config;

/**
 * Live配置
 */
public class LiveConfig {
    /**
     * 是否开启
     */
    public boolean enabled;
    /**
     * 配置文件版本号
     */
    public long version = -1;
}
