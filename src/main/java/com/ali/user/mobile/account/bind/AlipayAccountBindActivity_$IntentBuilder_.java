/*
 * Wraps an explicit Intent for AlipayAccountBindActivity_ together with the Context that will
 * start it.
 */
package com.ali.user.mobile.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AlipayAccountBindActivity_$IntentBuilder_ {

	private Context context_;
	private final Intent intent_;

	public AlipayAccountBindActivity_$IntentBuilder_(Context context) {
		context_ = context;
		intent_ = new Intent(context_, AlipayAccountBindActivity_.class);
	}

	public Intent get() {
		return intent_;
	}

	public AlipayAccountBindActivity_$IntentBuilder_ flags(int flags) {
		// setFlags replaces earlier flags instead of adding to them.
		intent_.setFlags(flags);
		return this;
	}

	public void start() {
		context_.startActivity(intent_);
	}

	public void startForResult(int requestCode) {
		// Only an Activity can deliver a result, so other contexts get a plain start and
		// requestCode is unused.
		if (context_ instanceof Activity) {
			((Activity) context_).startActivityForResult(intent_, requestCode);
		} else {
			context_.startActivity(intent_);
		}
	}

}
