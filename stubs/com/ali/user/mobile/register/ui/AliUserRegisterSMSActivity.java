/*
 * Stand-in for the login SDK's SMS check page (outside code): asks the stand-in register service
 * for a code to the mobile number and checks the code typed in; then the password page follows.
 */
package com.ali.user.mobile.register.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

public class AliUserRegisterSMSActivity extends BaseActivity {
    protected AUTitleBar mRegisterTitle;
    protected TextView mSmsMobileTip;
    protected AUCheckCodeHorizontalView mCheckCodeView;
    protected Button mNextStep;
    protected UserRegisterService mService = new UserRegisterService();
    private String mMobile;

    protected void initBackTitle() {
        mRegisterTitle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void afterViews() {
        mMobile = getIntent().getStringExtra("mobile");
        mSmsMobileTip.setText(mMobile);
        mCheckCodeView.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsInBackground(mMobile, "register", new SendResultCallback() {
                    @Override
                    public void onResult(boolean sent) {
                        mCheckCodeView.getSendButton().setEnabled(!sent);
                    }
                });
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifySms(mCheckCodeView.getEtContent().getText().toString());
            }
        });
    }

    public void sendSmsInBackground(String mobile, String type, SendResultCallback callback) {
        afterSendSms(mService.sendSms(mobile), callback);
    }

    public void afterSendSms(SmsGwRes res, SendResultCallback callback) {
        callback.onResult(res.success);
    }

    public void verifySms(String smsCode) {
        verifySms(mMobile, smsCode);
    }

    public void verifySms(String mobile, String ackCode) {
        afterVerifySms(mService.verifySms(mobile, ackCode));
    }

    public void afterVerifySms(RegStatusRes status) {
        if (status.success) {
            startActivity(AliUserRegisterSetLoginPassword_.intent(this).get().putExtra("mobile", mMobile));
            finish();
        } else {
            Toast.makeText(this, R.string.aliuser_sms_code_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    public void afterVerifySms(SmsGwRes res) {
        if (!res.success) {
            Toast.makeText(this, R.string.aliuser_sms_code_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
