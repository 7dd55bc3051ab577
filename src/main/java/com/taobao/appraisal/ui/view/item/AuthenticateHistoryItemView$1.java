package com.taobao.appraisal.ui.view.item;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


/**
 * Dial action. ACTION_CALL requires the CALL_PHONE permission, and userTel is read at click time
 * from the currently bound item.
 */
class AuthenticateHistoryItemView$1 implements View.OnClickListener {
	final AuthenticateHistoryItemView owner;

	AuthenticateHistoryItemView$1(AuthenticateHistoryItemView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.owner.history.userTel));
		// 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when the context is not an
		// Activity.
		intent.addFlags(268435456);
		this.owner.getContext().startActivity(intent);
	}
}
