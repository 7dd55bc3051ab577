/*
 * Stand-in for the login SDK's gateway result (outside code): whether the call succeeded.
 */
package com.alipay.aliusergw.biz.shared.processer;

public class GwCommonRes {
    public boolean success;
}
