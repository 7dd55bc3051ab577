/*
 * Creates an AlipayUserLoginFragment_ and attaches this builder's Bundle as its arguments. Nothing
 * adds entries to that Bundle, so it is empty, and each build() call reuses the same one.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;


public class AlipayUserLoginFragment_$FragmentBuilder_ {

    private Bundle args;

    AlipayUserLoginFragment_$FragmentBuilder_() {
        super();
        args = new Bundle();
    }

    public AlipayUserLoginFragment build() {
        AlipayUserLoginFragment_ fragment = new AlipayUserLoginFragment_();
        fragment.setArguments(args);
        return fragment;
    }

}
