/*
 * Stand-in for the login SDK's login logic behind the login page (outside code). No sign-in
 * service is reached: an empty account or password is refused with the SDK's message and the page
 * stays; any other pair opens a session (Login.openSession), is kept in the login history and closes
 * the page.
 */
package com.ali.user.mobile.login;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity_;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.webview.WebViewActivity_;
import com.taobao.login4android.Login;

public class LoginBusiness {
    private final BaseLoginFragment mFragment;

    public LoginBusiness(BaseLoginFragment fragment) {
        mFragment = fragment;
    }

    public void login(LoginParam param) {
        if (TextUtils.isEmpty(param.loginAccount)) {
            mFragment.onLoginError(mFragment.getString(R.string.aliuser_login_account_empty));
        } else if (TextUtils.isEmpty(param.loginPassword)) {
            mFragment.onLoginError(mFragment.getString(R.string.aliuser_login_password_empty));
            mFragment.onPwdError();
        } else {
            mFragment.dismissProgress();
            LoginHistory.save(mFragment.getActivity(), param.loginAccount);
            Login.openSession(param.loginAccount);
            mFragment.getActivity().finish();
        }
    }

    public void toRegist(Activity activity, String account) {
        AliUserRegisterActivity_.intent(activity).start();
    }

    public void toForgetPassword(Activity activity) {
        WebViewActivity_.intent(activity).start();
    }
}
