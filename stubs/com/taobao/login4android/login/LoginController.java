/*
 * Stand-in for the login SDK's controller (outside code): opens the SDK's login page
 * (UserLoginActivity_), which shows the fragment the app set through AliUserLogin.
 */
package com.taobao.login4android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.taobao.login4android.constants.LoginStatus;

public class LoginController {
    private static final LoginController sInstance = new LoginController();

    public static LoginController getInstance() {
        return sInstance;
    }

    public void openLoginPage(Context context) {
        LoginStatus.setLogining(true);
        Intent intent = UserLoginActivity_.intent(context).get();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
