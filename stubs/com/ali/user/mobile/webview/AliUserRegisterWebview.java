/*
 * Stand-in for the login SDK's e-mail registration web page (outside code): a web page screen
 * whose e-mail activation goes to the stand-in register service and closes the page once it is
 * done.
 */
package com.ali.user.mobile.webview;

import com.ali.user.mobile.register.service.UserRegisterService;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;

public class AliUserRegisterWebview extends WebViewActivity {
    protected UserRegisterService mService = new UserRegisterService();

    public void doEmailRegister(String bizData) {
        afterEmailRegister(mService.activateEmail(bizData));
    }

    public void afterEmailRegister(EmailActivateRes result) {
        if (result.success) {
            finish();
        }
    }
}
