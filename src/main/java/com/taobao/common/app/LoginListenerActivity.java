/*
 * Subscribes the activity to the default EventBus while it is alive and turns login events into
 * calls to loginIn, loginOut or loginCancel for subclasses to handle.
 */
package com.taobao.common.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;


import de.greenrobot.event.EventBus;

import taobao.auction.base.network.model.LoginEvent;

/**
 * 会监听登录和退出的回调的Activity
 */
public abstract class LoginListenerActivity extends AuctionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering to
        // the activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract void loginIn();

    /**
     * Empty by default, so a cancelled login is ignored unless a subclass overrides this method.
     */
    public void loginCancel() {

    }

    public abstract void loginOut();

    // event type: 1 = logged out, 2 = logged in, 3 = login cancelled
    public void onEventMainThread(LoginEvent event) {
        // Any other eventType value falls through and is ignored.
        if (event.eventType == 1) {
            loginOut();
        } else if (event.eventType == 2) {
            loginIn();
        } else if (event.eventType == 3) {
            loginCancel();
        }

    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }
}
