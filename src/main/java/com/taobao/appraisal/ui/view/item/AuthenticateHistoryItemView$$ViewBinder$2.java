package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards taps on the cell view to OnClickCellLayout on the bound view.
 */
class AuthenticateHistoryItemView$$ViewBinder$2 extends DebouncingOnClickListener {
	final AuthenticateHistoryItemView$$ViewBinder binder;
	final AuthenticateHistoryItemView owner;

	AuthenticateHistoryItemView$$ViewBinder$2(AuthenticateHistoryItemView$$ViewBinder binder,
			AuthenticateHistoryItemView view) {
		this.binder = binder;
		this.owner = view;
	}

	@Override
	public void doClick(View view) {
		this.owner.OnClickCellLayout();
	}
}
