/*
 * Bind screen with the same view setup as AccountBindActivity, but it runs the bind call from
 * onClick itself instead of through an abstract method. afterViews creates the login service,
 * takes the EditTexts out of the input boxes, listens for the confirm click and shares one text
 * checker between both fields. On click it reads the fields, shows progress and runs
 * bindingAccount on BackgroundExecutor.
 */
package com.ali.user.mobile.account.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Uses the same layout as AlipayAccountBindActivity but starts the bind directly in onClick.
 */
@EActivity(resName = "alipay_account_bind")
public class AlipayUserBindActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in afterViews, so it is null until the views are bound.
	 */
	private UserLoginService mUserLoginService;
	
	@ViewById(resName = "alipayAccountInput")
	AUInputBox mAlipayAccountInput;
	
	@ViewById(resName = "bindConfirm")
	Button mConfirmBindBtn;

	@ViewById(resName = "alipayPasswordInput")
	AUInputBox mAlipayPasswordInput;
	
	// alipay account
	private EditText mAccountInput;

	// alipay password
	private EditText mPasswordInput;

	/**
	 * The three injected views must already be set; the subclass assigns them just before calling
	 * this.
	 */
	@AfterViews
	void afterViews(){
		
		mUserLoginService = new UserLoginServiceImpl();
		mAccountInput = mAlipayAccountInput.getEtContent();
		mPasswordInput = mAlipayPasswordInput.getEtContent();
		
		initViewListeners();
		initViewChains();
		
	}

	private void initViewListeners() {
		mConfirmBindBtn.setOnClickListener(this);
	}
	
	private void initViewChains() {
		
		// A single checker sees both fields and holds the button.
		EditTextHasNullChecker editTextHasNullChecker = new EditTextHasNullChecker();
		
		editTextHasNullChecker.addNeedEnabledButton(mConfirmBindBtn);
		editTextHasNullChecker.addNeedCheckView(mAccountInput);
		mAccountInput.addTextChangedListener(editTextHasNullChecker);
		
		editTextHasNullChecker.addNeedCheckView(mPasswordInput);
		mPasswordInput.addTextChangedListener(editTextHasNullChecker);
		
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.bindConfirm) {
			// The call runs off the main thread, as in AlipayAccountBindActivity, with the progress
			// shown until it ends. An RpcException is printed and then passed to the shared handler.
			final String account = mAccountInput.getText().toString();
			final String password = mPasswordInput.getText().toString();
			showProgress("");
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						mUserLoginService.bindingAccount(account, password);
					} catch (RpcException e) {
						e.printStackTrace();
						SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
					} finally {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
							}
						});
					}
				}
			});
		}
		
	}

}
