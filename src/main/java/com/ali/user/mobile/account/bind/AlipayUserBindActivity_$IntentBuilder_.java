/*
 * Holds an explicit Intent for AlipayUserBindActivity_ and the Context used to launch it.
 */
package com.ali.user.mobile.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AlipayUserBindActivity_$IntentBuilder_ {

	private Context context_;
	private final Intent intent_;

	public AlipayUserBindActivity_$IntentBuilder_(Context context) {
		context_ = context;
		intent_ = new Intent(context_, AlipayUserBindActivity_.class);
	}

	public Intent get() {
		return intent_;
	}

	public AlipayUserBindActivity_$IntentBuilder_ flags(int flags) {
		// Replaces any earlier flags on the Intent rather than combining them.
		intent_.setFlags(flags);
		return this;
	}

	public void start() {
		context_.startActivity(intent_);
	}

	public void startForResult(int requestCode) {
		// A non-Activity context falls back to startActivity, so no result comes back and
		// requestCode is ignored.
		if (context_ instanceof Activity) {
			((Activity) context_).startActivityForResult(intent_, requestCode);
		} else {
			context_.startActivity(intent_);
		}
	}

}
