/*
 * Wraps the auction login helper as an eagerly created singleton. init must run first with the
 * Application: it sets up the helper, registers the login fragment class looked up from
 * CacheCenter, and starts auto login, whose callback passes the user's nick and id to analytics.
 * The other methods forward directly to AuctionLoginHelper.
 */
package com.taobao.common.model.user;

import android.app.Application;
import android.database.DataSetObservable;

import com.taobao.pandora.lego.CacheCenter;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.login.AuctionLoginUserInfo;
import taobao.auction.base.network.model.User;
import taobao.auction.base.util.PMAnalytics;

public class UserManager extends DataSetObservable {

    private static final UserManager instance = new UserManager();

    private UserManager() {

    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 初始化登录组件
     */
    public void init(Application app) {
        AuctionLoginHelper.init(app);
        AuctionLoginHelper.setLoginFragment(CacheCenter.getFragment("com.taobao.auction.ui.fragment.AuctionLoginFragment").getClass());
        AuctionLoginHelper.autoLogin(new Runnable() {
            @Override
            public void run() {
                PMAnalytics.setUserAccount(AuctionLoginUserInfo.getInstance().getNick(), AuctionLoginUserInfo.getInstance().getUserId());
            }
        });
    }

    /**
     * The runnable is handed to autoLogin, the same call that init uses.
     */
    public void addLoginListener(Runnable runnable) {
        AuctionLoginHelper.autoLogin(runnable);
    }

    public User getUser() {
        return AuctionLoginHelper.getCurrentUser();
    }

    public void logout(Runnable callback) {
        AuctionLoginHelper.addLogoutCallback(callback);
    }

    public boolean isLoggedIn() {
        return AuctionLoginHelper.isLoggedIn();
    }


}
