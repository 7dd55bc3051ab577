/*
 * Runnable that, when run, calls the fragment's superclass setRecentList through its static
 * bridge, so posting it defers that call.
 */
package com.ali.user.mobile.login.ui;


class AlipayUserLoginFragment_$1
    implements Runnable {

    final AlipayUserLoginFragment_ this_;

    AlipayUserLoginFragment_$1(final AlipayUserLoginFragment_ fragment) {
        super();
        this_ = fragment;
    }

    public void run() {
        AlipayUserLoginFragment_.callSetRecentList(this_);
    }

}
