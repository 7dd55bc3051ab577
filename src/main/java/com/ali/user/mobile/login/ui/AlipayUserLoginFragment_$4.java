/*
 * Runnable that, when run, calls the fragment's superclass readRecentHistory through its static
 * bridge, so the read can happen on another thread.
 */
package com.ali.user.mobile.login.ui;


class AlipayUserLoginFragment_$4
    implements Runnable {

    final AlipayUserLoginFragment_ this_;

    AlipayUserLoginFragment_$4(final AlipayUserLoginFragment_ fragment) {
        super();
        this_ = fragment;
    }

    public void run() {
        AlipayUserLoginFragment_.callReadRecentHistory(this_);
    }

}
