/*
 * Stand-in for the login SDK's registration page (outside code): the user gives a mobile number
 * and region and agrees to the terms; the stand-in register service accepts any number, then the
 * SMS page follows. The service asks for no check code.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;

public class AliUserRegisterActivity extends BaseActivity {
    private static final int REQUEST_REGION = 1;

    protected AUCheckboxWithLinkText mCheckBox;
    protected AUAbsTableView mChoiceRegion;
    protected TextView mTaobaoProtocol;
    protected AUInputBox mInputBox;
    protected AUTitleBar mRegisterTitle;
    protected Button mBindConfirm;
    protected View mRegisterView;
    protected AUCheckCodeGetter mCheckCode;
    protected UserRegisterService mService = new UserRegisterService();

    protected void init() {
        mRegisterTitle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChoiceRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliUserRegisterChoiceRegionActivity_.intent(AliUserRegisterActivity.this).startForResult(REQUEST_REGION);
            }
        });
        EditTextHasNullChecker checker = new EditTextHasNullChecker();
        checker.addNeedEnabledButton(mBindConfirm);
        checker.addNeedCheckView(mInputBox.getEtContent());
        mInputBox.getEtContent().addTextChangedListener(checker);
        mBindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckBox.isChecked()) {
                    Toast.makeText(AliUserRegisterActivity.this, R.string.aliuser_register_agree, Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress("");
                doPreSms();
            }
        });
        getCountryCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            mChoiceRegion.setText(data.getStringExtra("region"));
        }
    }

    public void getCountryCode() {
        afterCountryCode(mService.getCountryCode());
    }

    public void afterCountryCode(RegMixRes res) {
        mChoiceRegion.setText(res.countryName);
    }

    public void doPreSms() {
        afterDoPreSms(mService.preVerify(mInputBox.getEtContent().getText().toString()));
    }

    public void afterDoPreSms(RegPreVerifyRes res) {
        dismissProgress();
        if (res.success) {
            startActivity(AliUserRegisterSMSActivity_.intent(this).get()
                    .putExtra("mobile", mInputBox.getEtContent().getText().toString()));
        }
    }

    // The stand-in service asks for no check code: these steps have nothing to fetch or show.
    public void getCheckCodeUrlThread() {
    }

    public void getCheckCodeImage(String checkCodeUrl) {
    }

    public void afterSetImage(Drawable drawable) {
    }

    public void changeButtonStatus(boolean hasCheckcode) {
    }

    public void stopAnimation() {
    }
}
