/*
 * Concrete activity for NewAccountBindActivity. onCreate loads the aliuser_webview layout. Every
 * setContentView overload then finds the relative layout and the title bar by id before calling
 * init and initBackButton, in that order.
 */
package com.ali.user.mobile.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;

public final class NewAccountBindActivity_ extends NewAccountBindActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ runs before super.onCreate and the layout is set after it, so view lookup happens
		// only once the base activity is created.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aliuser_webview);
	}

	private void init_(Bundle savedInstanceState) {
	}

	private void afterSetContentView_() {
		mAPRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_webview);
		mAPTitleBar = (AUTitleBar) findViewById(R.id.titleBar);
		init();
		initBackButton();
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

	public static NewAccountBindActivity_$IntentBuilder_ intent(Context context) {
		return new NewAccountBindActivity_$IntentBuilder_(context);
	}

}
