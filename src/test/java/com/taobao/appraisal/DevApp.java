package com.taobao.appraisal;

import android.app.Application;

import com.taobao.common.model.user.UserManager;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;

/** TEMPORARY (development only, until AuctionApplication compiles): the start-up parts the appraisal screens need. */
public class DevApp extends Application {
    static boolean registered;
    @Override
    public void onCreate() {
        super.onCreate();
        taobao.auction.base.network.HttpHelper.setHandler(new android.os.Handler());
        AppEnv.init(this);
        MtopEnv.init();
        if (!registered) {
            registered = true;
            new com.taobao.appraisal.RouterRegister().registerRoutes();
        }
        UserManager.getInstance().init(this);
    }
}
