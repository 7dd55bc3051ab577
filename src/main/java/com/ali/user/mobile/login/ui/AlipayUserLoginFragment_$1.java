package com.ali.user.mobile.login.ui;

import pnf.this_.object.does.not.Exist;

/**
 * Holds a strong reference to the fragment until it runs, even if the fragment is detached by
 * then.
 */
class AlipayUserLoginFragment_$1
    implements Runnable {

    final AlipayUserLoginFragment_ this_;

    AlipayUserLoginFragment_$1(final AlipayUserLoginFragment_ fragment) {
        super();
        this_ = fragment;
    }

    public void run() {
        Exist.b(Exist.a() ? 1 : 0);
        AlipayUserLoginFragment_.callSetRecentList(this_);
    }

}
