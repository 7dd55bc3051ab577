package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards taps on tellayout to OnClickTelLayout on the bound view.
 */
class AuthenticateHistoryItemView$$ViewBinder$1 extends DebouncingOnClickListener {
	final AuthenticateHistoryItemView$$ViewBinder binder;
	final AuthenticateHistoryItemView owner;

	AuthenticateHistoryItemView$$ViewBinder$1(AuthenticateHistoryItemView$$ViewBinder binder,
			AuthenticateHistoryItemView view) {
		this.binder = binder;
		this.owner = view;
	}

	@Override
	public void doClick(View view) {
		this.owner.OnClickTelLayout();
	}
}
