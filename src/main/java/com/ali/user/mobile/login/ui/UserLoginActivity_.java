/*
 * Subclass of UserLoginActivity that sets the login layout once the superclass has been created,
 * and calls afterSetContentView_ after each of the three setContentView forms. It also turns the
 * first Back key press into onBackPressed on platform levels older than Eclair. intent(Context)
 * returns a builder for starting this activity.
 */
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.security.ui.R;
import com.googlecode.androidannotations.api.SdkVersionHelper;


public final class UserLoginActivity_
    extends UserLoginActivity {

    @Override

    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and through the overridden setContentView(int), so
        // afterSetContentView_ also runs.
        setContentView(R.layout.user_login_fragment);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Follows every layout change, so whatever afterSetContentView_ does always sees the new
        // content.
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platform levels before Eclair, only the first, non-repeated Back press triggers
        // onBackPressed. Either way, the key event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static UserLoginActivity_$IntentBuilder_ intent(Context context) {
        return new UserLoginActivity_$IntentBuilder_(context);
    }

}
