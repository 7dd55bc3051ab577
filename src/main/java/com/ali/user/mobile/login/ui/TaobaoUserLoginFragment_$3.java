package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.login.history.LoginHistory;


/**
 * Captures the fragment and the entry to delete. Both stay referenced until the background task
 * runs.
 */
class TaobaoUserLoginFragment_$3
    implements Runnable {

    final TaobaoUserLoginFragment_ this_;

    TaobaoUserLoginFragment_$3(final TaobaoUserLoginFragment_ fragment, final LoginHistory loginHistory) {
        super();
        this_ = fragment;
        this.loginHistory = loginHistory;
    }

    final LoginHistory loginHistory;

    public void run() {
        TaobaoUserLoginFragment_.callDeleteAccount(this_, loginHistory);
    }

}
