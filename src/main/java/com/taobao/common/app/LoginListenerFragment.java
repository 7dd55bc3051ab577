/*
 * Fragment base that stays subscribed to the default EventBus from onCreate to onDestroy and turns
 * LoginEvent messages into loginIn or loginOut calls.
 */
package com.taobao.common.app;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.model.LoginEvent;

public abstract class LoginListenerFragment extends AuctionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // lifetime, and EventBus delivers onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent param) {
        // Event type 1 calls loginOut and 2 calls loginIn, as in LoginListenerActivity. Any other
        // value is ignored.
        if (param.eventType == 1) {
            loginOut();
        } else if (param.eventType == 2) {
            loginIn();
        }
    }

    public abstract void loginOut();

    public abstract void loginIn();
}
