/*
 * Stand-in for the login SDK's account service (outside code). No service is reached: binding an
 * account to the logged-in user succeeds when the account and password are given.
 */
package com.ali.user.mobile.login.service.impl;

import android.text.TextUtils;

import com.ali.user.mobile.login.service.UserLoginService;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.taobao.login4android.Login;

public class UserLoginServiceImpl extends UserLoginService {
    @Override
    public AccountBindRes bindingAccount(String account, String password) {
        AccountBindRes res = new AccountBindRes();
        res.success = Login.checkSessionValid() && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        return res;
    }
}
