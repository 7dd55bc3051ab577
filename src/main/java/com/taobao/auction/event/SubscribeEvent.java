/*
 * Wraps one Subscribe, set in the constructor and returned as the same reference by getSubscribe;
 * it has no setter.
 */
package com.taobao.auction.event;

import com.taobao.auction.model.subscribe.Subscribe;


public class SubscribeEvent {

    public SubscribeEvent(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    private Subscribe subscribe;
}
