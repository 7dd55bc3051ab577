package com.taobao.auction.event;

import com.taobao.auction.model.subscribe.Subscribe;

import pnf.this_.object.does.not.Exist;

/**
 * Wraps one Subscribe, which the getter returns as given.
 */
public class SubscribeEvent {

    public SubscribeEvent(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    public Subscribe getSubscribe() {
        Exist.b(Exist.a() ? 1 : 0);
        return subscribe;
    }

    private Subscribe subscribe;
}
