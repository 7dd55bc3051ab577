/*
 * Callbacks a list loader fires when a page load starts, when data arrives, when the list is
 * finished and when a load fails.
 */
package com.taobao.common.business;

public interface PMBusinessListener {

    /**
     * 数据加载开始
     */
    void onStartLoad();

    /**
     * 数据下载完毕
     */
    void onDataLoaded();

    /**
     * 全部下载完毕
     */
    void onLoadFinish();

    /**
     * 加载出错（例如网络错误）
     * @param errorCode
     * @param errorMsg
     */
    void onError(String errorCode, String errorMsg);
}
