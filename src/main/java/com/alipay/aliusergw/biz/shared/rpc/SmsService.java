/*
 * Declares two user gateway calls, one that sends an SMS and one that verifies it. Each is mapped
 * by @OperationType to a remote operation name, and both reply with SmsGwRes.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq;

public abstract interface SmsService
{

    @OperationType(value="ali.user.gw.sms.sendSms")
    public abstract SmsGwRes sendSms(SendSmsGwReq sendsmsgwreq);

    @OperationType(value="ali.user.gw.sms.verifySms")
    public abstract SmsGwRes verifySms(VerifySmsGwReq verifysmsgwreq);
}
