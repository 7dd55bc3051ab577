package com.taobao.auction.app;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.model.LoginEvent;

public abstract class LoginListenerFragment extends AuctionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole fragment lifetime, not just while its view exists, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread.
     */
    public void onEventMainThread(LoginEvent param) {
        // State 1 calls onLoggedIn and state 2 calls onLoggedOut. Any other value is ignored.
        if (param.state == 1) {
            onLoggedIn();
        } else if (param.state == 2) {
            onLoggedOut();
        }
    }

    public abstract void onLoggedOut();

    public abstract void onLoggedIn();
}
