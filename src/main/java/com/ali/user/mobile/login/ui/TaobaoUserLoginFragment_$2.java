package com.ali.user.mobile.login.ui;

import pnf.this_.object.does.not.Exist;

/**
 * Holds a strong reference to the fragment until it runs, even if the fragment is detached by
 * then.
 */
class TaobaoUserLoginFragment_$2
    implements Runnable {

    final TaobaoUserLoginFragment_ this_;

    TaobaoUserLoginFragment_$2(final TaobaoUserLoginFragment_ fragment) {
        super();
        this_ = fragment;
    }

    public void run() {
        Exist.b(Exist.a() ? 1 : 0);
        TaobaoUserLoginFragment_.callSetRecentList(this_);
    }

}
