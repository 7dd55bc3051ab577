/*
 * Creates a TaobaoUserLoginFragment_ and attaches this builder's Bundle as its arguments. That
 * Bundle stays empty and is shared by every build() call.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;


public class TaobaoUserLoginFragment_$FragmentBuilder_ {

    private Bundle args;

    TaobaoUserLoginFragment_$FragmentBuilder_() {
        super();
        args = new Bundle();
    }

    public TaobaoUserLoginFragment build() {
        TaobaoUserLoginFragment_ fragment = new TaobaoUserLoginFragment_();
        fragment.setArguments(args);
        return fragment;
    }

}
