/*
 * Declares the registration calls of the user gateway, each bound by @OperationType to a remote
 * operation name. They cover pre-checking a mobile number, checking a register code, checking
 * phone and code together, and checking SMS and mobile status. They also list country codes, run
 * the registration itself, request an SMS and verify an email activation. checkRegisterCode,
 * preVerifyMobileReg and preVerifyPhoneAndCode all share RegPreVerifyRes as their reply type.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;
import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegCheckCodeReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegCheckPhoneAndCodeReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterReq;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;

public abstract interface MobileRegService
{

    @OperationType(value="ali.user.gw.register.mobileRegPreVerify")
    public abstract RegPreVerifyRes preVerifyMobileReg(RegPreVerifyReq regpreverifyreq);

    @OperationType(value="ali.user.gw.register.verifySMSandMobileStatus")
    public abstract RegStatusRes verifySmsAndMobileStatus(RegStatusReq regstatusreq);


    /**
     * Takes the generic GwCommonReq rather than a register-specific request, and replies with
     * RegMixRes.
     */
    @OperationType(value="ali.user.gw.countrycode.list")
    public abstract RegMixRes listCountryCodes(GwCommonReq gwcommonreq);

    @OperationType(value="ali.user.gw.register.checkCode")
    public abstract RegPreVerifyRes checkRegisterCode(RegCheckCodeReq regcheckcodereq);

    @OperationType(value="ali.user.gw.register.mobilePreVerify.v2")
    public abstract RegPreVerifyRes preVerifyPhoneAndCode(RegCheckPhoneAndCodeReq regcheckphoneandcodereq);

    @OperationType(value="ali.user.gw.register.registerProcesser")
    public abstract RegisterRes registerProcess(RegisterReq registerreq);

    /**
     * Unlike the other methods, this takes two plain strings instead of one request object and
     * returns the shared GwCommonRes.
     */
    @OperationType(value="ali.user.gw.applySMS")
    public abstract GwCommonRes applySms(String applyParam, String applyExtra);

    @OperationType(value="ali.user.gw.register.verifyEmailAndVerification")
    public abstract EmailActivateRes verifyEmailActivation(EmailActivateReq emailactivatereq);
}
