/*
 * Stand-in for the login SDK's registration service (outside code). No service is reached: each
 * step succeeds when its input is given, and the new account signs in like any other (Login).
 */
package com.ali.user.mobile.register.service;

import android.text.TextUtils;

import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

import java.util.Locale;

public class UserRegisterService {

    public RegMixRes getCountryCode() {
        RegMixRes res = new RegMixRes();
        res.countryName = Locale.getDefault().getDisplayCountry();
        res.success = true;
        return res;
    }

    public RegPreVerifyRes preVerify(String mobile) {
        RegPreVerifyRes res = new RegPreVerifyRes();
        res.success = !TextUtils.isEmpty(mobile);
        return res;
    }

    public SmsGwRes sendSms(String mobile) {
        SmsGwRes res = new SmsGwRes();
        res.success = !TextUtils.isEmpty(mobile);
        return res;
    }

    public RegStatusRes verifySms(String mobile, String code) {
        RegStatusRes res = new RegStatusRes();
        res.success = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code);
        return res;
    }

    public RegisterRes register(String mobile, String password) {
        RegisterRes res = new RegisterRes();
        res.success = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password);
        return res;
    }

    public EmailActivateRes activateEmail(String bizData) {
        EmailActivateRes res = new EmailActivateRes();
        res.success = !TextUtils.isEmpty(bizData);
        return res;
    }
}
