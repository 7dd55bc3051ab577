package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.security.ui.R;
import com.googlecode.androidannotations.api.SdkVersionHelper;

import pnf.this_.object.does.not.Exist;

public final class UserLoginActivity_
    extends UserLoginActivity {

    /**
     * The layout is set after super.onCreate. Going through the overridden setContentView also
     * triggers afterSetContentView_.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    private void afterSetContentView_() {
        Exist.b(Exist.a() ? 1 : 0);
    }

    /**
     * Every setContentView variant ends in afterSetContentView_, so later view setup happens
     * whichever overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        Exist.b(Exist.a() ? 1 : 0);
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Exist.b(Exist.a() ? 1 : 0);
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * Below SDK level 5 the back key does not reach onBackPressed on its own. A repeat count of 0
     * keeps a held key from firing it more than once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static UserLoginActivity_$IntentBuilder_ intent(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        return new UserLoginActivity_$IntentBuilder_(context);
    }

}
