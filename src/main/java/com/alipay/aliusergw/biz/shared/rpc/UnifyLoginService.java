/*
 * Declares the user gateway calls for unified login and for binding an account, each mapped by
 * @OperationType to its remote operation name. Login takes a UnifyLoginReq and returns a
 * UnifyLoginRes, while binding takes an AccountBindReq and returns an AccountBindRes.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public abstract interface UnifyLoginService
{

    @OperationType(value="ali.user.gw.unifyLogin")
    public abstract UnifyLoginRes unifyLogin(UnifyLoginReq unifyloginreq);

    @OperationType(value="ali.user.gw.bindingAccount")
    public abstract AccountBindRes bindAccount(AccountBindReq accountbindreq);
}
