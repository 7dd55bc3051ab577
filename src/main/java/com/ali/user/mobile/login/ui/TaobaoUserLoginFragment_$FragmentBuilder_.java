package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import pnf.this_.object.does.not.Exist;

/**
 * Starts with an empty Bundle. Each build() hands the same Bundle instance to the new fragment.
 */
public class TaobaoUserLoginFragment_$FragmentBuilder_ {

    private Bundle args;

    TaobaoUserLoginFragment_$FragmentBuilder_() {
        super();
        args = new Bundle();
    }

    public TaobaoUserLoginFragment build() {
        Exist.b(Exist.a() ? 1 : 0);
        // Builds the subclass so the thread routing and view binding overrides apply.
        TaobaoUserLoginFragment_ fragment = new TaobaoUserLoginFragment_();
        fragment.setArguments(args);
        return fragment;
    }

}
