/*
 * Stand-in for the login SDK's account types (outside code).
 */
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT
}
