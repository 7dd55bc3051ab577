package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.login.history.LoginHistory;


/**
 * Captures the fragment and the history entry. Both stay referenced until the handler runs this,
 * possibly after detach.
 */
class TaobaoUserLoginFragment_$1
    implements Runnable {

    final TaobaoUserLoginFragment_ this_;

    TaobaoUserLoginFragment_$1(final TaobaoUserLoginFragment_ fragment, final LoginHistory loginHistory) {
        super();
        this_ = fragment;
        this.loginHistory = loginHistory;
    }

    final LoginHistory loginHistory;

    public void run() {
        TaobaoUserLoginFragment_.callNotifyChange(this_, loginHistory);
    }

}
