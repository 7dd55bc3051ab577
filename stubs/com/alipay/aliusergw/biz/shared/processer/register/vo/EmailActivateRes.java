/*
 * Stand-in for the login SDK's gateway result (outside code).
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

public class EmailActivateRes extends GwCommonRes {
}
