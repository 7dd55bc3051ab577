/*
 * Shared base for the account bind screens. Once the views are bound, afterViews creates the login
 * service, takes the inner EditText of each input box, makes the screen the confirm button's click
 * listener and attaches one text checker to both fields. A click on the confirm button calls
 * bindAccount, which each subclass supplies.
 */
package com.ali.user.mobile.account.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 账号绑定抽象页面
 */
@EActivity
public abstract class AccountBindActivity extends BaseActivity implements View.OnClickListener{

	protected UserLoginService mUserLoginService;

	@ViewById(resName = "alipayAccountInput")
	protected AUInputBox mUserAccountInput;

	@ViewById(resName = "alipayPasswordInput")
	protected AUInputBox mUserPasswordInput;
	
	@ViewById(resName = "bindConfirm")
	protected Button mConfirmBindBtn;

	// alipay account
	protected EditText mAccountInput;

	// alipay password
	protected EditText mPasswordInput;

	@AfterViews
	protected void afterViews(){
		mUserLoginService = new UserLoginServiceImpl();
		mAccountInput = mUserAccountInput.getEtContent();
		mPasswordInput = mUserPasswordInput.getEtContent();

		initViewListeners();
		initViewChains();
	}

	private void initViewListeners() {
		mConfirmBindBtn.setOnClickListener(this);
	}
	
	private void initViewChains() {
		
		// One checker instance watches both fields and holds the confirm button, so its state
		// reflects the two inputs together.
		EditTextHasNullChecker editTextHasNullChecker = new EditTextHasNullChecker();
		
		editTextHasNullChecker.addNeedEnabledButton(mConfirmBindBtn);
		editTextHasNullChecker.addNeedCheckView(mAccountInput);
		mAccountInput.addTextChangedListener(editTextHasNullChecker);
		
		editTextHasNullChecker.addNeedCheckView(mPasswordInput);
		mPasswordInput.addTextChangedListener(editTextHasNullChecker);
		
	}

	@Override
	public void onClick(View view) {
		
		// Clicks from any other view are ignored.
		if (view.getId() == R.id.bindConfirm) {
			bindAccount();
		}
		
	}

	protected abstract void bindAccount();

}
