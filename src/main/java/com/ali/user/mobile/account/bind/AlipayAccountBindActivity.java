/*
 * Binds an account from the entered name and password. bindAccount shows progress and starts
 * bindAccountInBackground, which calls the login service and hands the result to afterBindAccount,
 * marked to run on the UI thread.
 */
package com.ali.user.mobile.account.bind;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

@EActivity(resName = "alipay_account_bind")
public class AlipayAccountBindActivity extends AccountBindActivity {

    @Background
    void bindAccountInBackground() {
        try {
            AccountBindRes accountBindRes = mUserLoginService.bindingAccount(
                    mAccountInput.getText().toString(), mPasswordInput.getText().toString());
            afterBindAccount(accountBindRes);
        } catch (RpcException e) {
            dismissProgress();
            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }

    }

    @UiThread
    void afterBindAccount(AccountBindRes result) {
        dismissProgress();
        if (result != null && result.success) {
        }
    }

    @Override
    protected void bindAccount() {
        showProgress("");
        bindAccountInBackground();
    }

}
