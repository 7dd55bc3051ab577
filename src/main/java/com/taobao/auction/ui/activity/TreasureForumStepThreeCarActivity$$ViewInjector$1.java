/*
 * Forwards every text change in the contact-name field to the step-three car activity. The
 * activity stores the new text in its car form and then rechecks whether submit may be enabled.
 */
package com.taobao.auction.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class TreasureForumStepThreeCarActivity$$ViewInjector$1 implements TextWatcher {
	final TreasureForumStepThreeCarActivity activity;

	TreasureForumStepThreeCarActivity$$ViewInjector$1(TreasureForumStepThreeCarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		this.activity.onContactNameChanged(text);
	}
}
