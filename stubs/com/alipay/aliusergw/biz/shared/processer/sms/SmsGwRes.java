/*
 * Stand-in for the login SDK's gateway result (outside code).
 */
package com.alipay.aliusergw.biz.shared.processer.sms;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

public class SmsGwRes extends GwCommonRes {
}
