/*
 * Lazily created singleton that fetches personal-center news. getInstance returns an existing
 * instance without locking; otherwise it checks again inside the lock, so concurrent first calls
 * create only one. fetchNews builds a fresh MyNewsRequest on each call.
 */
package com.taobao.personal.module.my;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

/**
 * 个人中心入口相关信息管理
 */
public class MyNewsManager {

    private static MyNewsManager instance;

    private static Object lock = new Object();

    public static MyNewsManager getInstance() {
        if (null != instance)
            return instance;
        else {
            synchronized (lock) {
                if (null == instance) {
                    instance = new MyNewsManager();
                }
            }
            return instance;
        }
    }

    public HttpResponse<MyNews> fetchNews() {
        MyNewsRequest request = new MyNewsRequest();
        return HttpHelper.request(request, MyNews.class);
    }
}
