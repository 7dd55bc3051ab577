/*
 * Stand-in for the login SDK's login page (outside code): shows the login fragment that the app
 * set through AliUserLogin, else the SDK's own account login fragment; leaving the page without a
 * login tells the app that the login was cancelled.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.security.ui.R;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

public class UserLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Class<? extends Fragment> custom = AliUserLogin.mAppreanceExtentions == null ? null
                    : AliUserLogin.mAppreanceExtentions.getFullyCustomizeLoginFragment();
            Fragment fragment = custom != null ? Fragment.instantiate(this, custom.getName())
                    : TaobaoUserLoginFragment_.builder().build();
            // Committed now, added once the subclass has set the layout with the container.
            getSupportFragmentManager().beginTransaction().add(R.id.loginContainer, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finishCurrentAndNotify();
    }

    public void finishCurrentAndNotify() {
        if (LoginStatus.isLogining()) {
            LoginStatus.setLogining(false);
            LoginBroadcastHelper.sendLoginBroadcast(this, LoginAction.NOTIFY_LOGIN_CANCEL);
        }
        finish();
    }
}
