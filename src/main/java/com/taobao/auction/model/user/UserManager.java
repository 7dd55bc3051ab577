/*
 * Process-wide singleton that wraps AuctionLoginHelper for login state, user lookup and logout. It
 * also works as a DataSetObservable, so registered observers are invalidated after a login. Call
 * init with the Application before the other methods.
 */
package com.taobao.auction.model.user;

import android.app.Application;
import android.database.DataSetObservable;

import de.greenrobot.event.EventBus;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.login.business.LoginAction;
import taobao.auction.base.login.business.SimpleLoginCallBack;
import taobao.auction.base.login.business.TaobaoLogin;
import taobao.auction.base.network.model.LoginEvent;
import taobao.auction.base.network.model.User;

/**
 * 用户的登录和注销都在这个类发生。
 * 
 */
public class UserManager extends DataSetObservable {

	private static final UserManager instance = new UserManager();

	private UserManager() {
	}

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * Sets up the login helper, then adds a TaobaoLogin callback whose overrides only run the
	 * SimpleLoginCallBack defaults.
	 */
	public void init(final Application application) {
		AuctionLoginHelper.init(application);
		TaobaoLogin.getInstance().addCallback(new SimpleLoginCallBack() {

			@Override
			public void onLoginSuccess() {
				super.onLoginSuccess();
			}

			@Override
			public void handleLoginAction(final LoginAction action) {
				super.handleLoginAction(action);
			}
		});
	}

	public void registerLoginCallback() {
		AuctionLoginHelper.registerLoginCallback(new Runnable() {

			@Override
			public void run() {
				// After a login, observers of this object are invalidated first, and then a
				// LoginEvent(1) goes out on the default EventBus.
				UserManager.this.notifyInvalidated();
				EventBus.getDefault().post(new LoginEvent(1));
			}
		});
	}

	public User getUser() {
		return AuctionLoginHelper.getUser();
	}

	public void logout() {
		AuctionLoginHelper.logout();
	}

	public boolean isLoggedIn() {
		return AuctionLoginHelper.isLoggedIn();
	}
}
