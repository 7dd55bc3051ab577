/*
 * Click listener for the submit button that hands each accepted click to getSubject on the
 * activity, after the debouncing base class has filtered out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepThreeCarActivity$$ViewInjector$3 extends DebouncingOnClickListener {
	final TreasureForumStepThreeCarActivity activity;

	TreasureForumStepThreeCarActivity$$ViewInjector$3(TreasureForumStepThreeCarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doClick(View view)
	{
		this.activity.getSubject();
	}
}
