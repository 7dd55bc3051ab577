/*
 * Click listener for the back-to-home view that hands each accepted click to backToHome on the
 * result activity, after the debouncing base class has filtered out rapid repeats.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureSubmitResultActivity$$ViewInjector$1 extends DebouncingOnClickListener {
	final TreasureSubmitResultActivity activity;

	TreasureSubmitResultActivity$$ViewInjector$1(TreasureSubmitResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doClick(View view)
	{
		this.activity.backToHome();
	}
}
