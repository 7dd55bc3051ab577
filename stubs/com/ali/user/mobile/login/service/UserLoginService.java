/*
 * Stand-in for the login SDK's account service (outside code).
 */
package com.ali.user.mobile.login.service;

import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;

public abstract class UserLoginService {
    public abstract AccountBindRes bindingAccount(String account, String password);
}
