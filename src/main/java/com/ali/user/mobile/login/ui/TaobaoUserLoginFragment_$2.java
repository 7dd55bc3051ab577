package com.ali.user.mobile.login.ui;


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
        TaobaoUserLoginFragment_.callSetRecentList(this_);
    }

}
