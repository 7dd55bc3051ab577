/*
 * Shows the screen for setting a payment password. After the views are bound, afterViews reads a
 * token and a mobile number from the launching intent, takes the inner text field of the password
 * input box, and registers this activity as the confirm button's click listener. It then attaches
 * a checker that watches the field's text and is handed the confirm button, and opens the input
 * method on the field.
 */
package com.ali.user.mobile.password;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 支付密码实现界面
 */
@EActivity(resName ="set_pay_password")
public class PayPasswordImplementActivity extends BaseActivity implements OnClickListener {

    @ViewById(resName = "payPasswordInput")
    public AUInputBox mPaymentPasswordInputBox;

    @ViewById(resName = "comfirmSetting")
    public Button mConfirmSettingBtn;

    public EditText mPaymentPasswordInput;

    /**
     * token
     */
    public String mToken;
    /**
     * 手机号
     */
    public String mobileNo;

    public UserRegisterService mService;

    @ViewById(resName = "set_layout")
    public LinearLayout mSetPWView;

    @AfterViews
    public void afterViews() {
        // getStringExtra returns null when the launching intent carries no such extra, so mToken
        // and mobileNo may be null.
        mToken = getIntent().getStringExtra("token");
        mobileNo = getIntent().getStringExtra("mobileno");
        // This must run before initViewChains and showInputMethodPannel, because both use this
        // field; if it were left null, they would fail.
        mPaymentPasswordInput = mPaymentPasswordInputBox.getEtContent();
        mConfirmSettingBtn.setOnClickListener(this);
        initViewChains();
        showInputMethodPannel(mPaymentPasswordInput);
    }

    /**
     * 初始化 ViewChain
     */
    private void initViewChains() {
        EditTextHasNullChecker editTextHasNullChecker = new EditTextHasNullChecker();
        editTextHasNullChecker.addNeedEnabledButton(mConfirmSettingBtn);
        editTextHasNullChecker.addNeedCheckView(mPaymentPasswordInput);
        mPaymentPasswordInput.addTextChangedListener(editTextHasNullChecker);
    }

    @Override
    public void onClick(View v) {

    }
}
