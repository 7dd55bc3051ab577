/*
 * Runnable that holds a fragment and one LoginHistory and, when run, passes both to the superclass
 * deleteAccount through the fragment's static bridge, so that deletion can run on another thread.
 */
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.login.history.LoginHistory;


class AlipayUserLoginFragment_$3
    implements Runnable {

    final AlipayUserLoginFragment_ this_;

    AlipayUserLoginFragment_$3(final AlipayUserLoginFragment_ fragment, final LoginHistory loginHistory) {
        super();
        this_ = fragment;
        this.loginHistory = loginHistory;
    }

    final LoginHistory loginHistory;

    public void run() {
        AlipayUserLoginFragment_.callDeleteAccount(this_, loginHistory);
    }

}
