/*
 * Stand-in for the login SDK's password page of the registration (outside code): the stand-in
 * register service takes the mobile number and password and the page closes. The service gives
 * no encryption key, so the password goes as typed.
 */
package com.ali.user.mobile.register.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;

public class AliUserRegisterSetLoginPassword extends BaseActivity {
    protected WebView mWebview;
    protected AUTitleBar mRegisterTitle;
    protected Button mConfirmSettingBtn;
    protected AUInputBox mPaymentPasswordInputBox;
    protected LinearLayout mSetPWView;
    protected UserRegisterService mService = new UserRegisterService();

    protected void init() {
        mRegisterTitle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void afterViews() {
        EditTextHasNullChecker checker = new EditTextHasNullChecker();
        checker.addNeedEnabledButton(mConfirmSettingBtn);
        checker.addNeedCheckView(mPaymentPasswordInputBox.getEtContent());
        mPaymentPasswordInputBox.getEtContent().addTextChangedListener(checker);
        mConfirmSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("");
                doRsa();
            }
        });
    }

    public void doRsa() {
        afterRsa(null);
    }

    public void afterRsa(String rsaPublicKey) {
        doRegister(mPaymentPasswordInputBox.getEtContent().getText().toString());
    }

    public void doRegister(String encryptedKey) {
        afterDoRegister(mService.register(getIntent().getStringExtra("mobile"), encryptedKey));
    }

    public void afterDoRegister(RegisterRes res) {
        dismissProgress();
        if (res.success) {
            Toast.makeText(this, R.string.aliuser_register_done, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
