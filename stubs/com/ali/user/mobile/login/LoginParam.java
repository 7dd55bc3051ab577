/*
 * Stand-in for the login SDK's login form data (outside code): what the login page hands to
 * LoginBusiness.
 */
package com.ali.user.mobile.login;

public class LoginParam {
    public String loginAccount;
    public String loginPassword;
    public String checkCode;
}
