/*
 * init hands the Application and two values from AppEnv's config to ACCSManager.bindApp.
 */
package com.taobao.auction.app;

import android.app.Application;

import com.taobao.accs.ACCSManager;

import taobao.auction.base.env.AppEnv;

/**
 * ACCS long link: binds this app (its app key and ttid) to the link; the user is bound and unbound
 * on login and logout by the Application.
 */
public class AccsEnv {

    public static void init(Application application) {
        ACCSManager.bindApp(application, AppEnv.getConfig(5), AppEnv.getConfig(3));
    }
}
