package com.ali.user.mobile.login.ui;

import pnf.this_.object.does.not.Exist;

/**
 * Runs on a background thread, so the superclass read must not update views directly.
 */
class TaobaoUserLoginFragment_$4
    implements Runnable {

    final TaobaoUserLoginFragment_ this_;

    TaobaoUserLoginFragment_$4(final TaobaoUserLoginFragment_ fragment) {
        super();
        this_ = fragment;
    }

    public void run() {
        Exist.b(Exist.a() ? 1 : 0);
        TaobaoUserLoginFragment_.callReadRecentHistory(this_);
    }

}
