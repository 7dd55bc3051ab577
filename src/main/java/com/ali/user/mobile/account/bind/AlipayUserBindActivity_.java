/*
 * Concrete activity for AlipayUserBindActivity. onCreate loads the bind layout, and each
 * setContentView overload looks up the three views by id and then calls afterViews, which needs
 * them set. No handler or executor is kept here, since the parent starts its own background work.
 */
package com.ali.user.mobile.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;

public final class AlipayUserBindActivity_ extends AlipayUserBindActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_account_bind);
	}

	private void init_(Bundle savedInstanceState) {
	}

	/**
	 * Assignment precedes afterViews because that method dereferences these fields at once.
	 */
	private void afterSetContentView_() {
		mAlipayAccountInput = (AUInputBox) findViewById(R.id.alipayAccountInput);
		mConfirmBindBtn = (Button) findViewById(R.id.bindConfirm);
		mAlipayPasswordInput = (AUInputBox) findViewById(R.id.alipayPasswordInput);
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		afterSetContentView_();
	}

	public static AlipayUserBindActivity_$IntentBuilder_ intent(Context context) {
		return new AlipayUserBindActivity_$IntentBuilder_(context);
	}

}
