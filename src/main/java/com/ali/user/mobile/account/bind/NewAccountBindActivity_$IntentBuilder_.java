/*
 * Pairs an explicit Intent for NewAccountBindActivity_ with the Context that launches it.
 */
package com.ali.user.mobile.account.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class NewAccountBindActivity_$IntentBuilder_ {

	private Context context_;
	private final Intent intent_;

	public NewAccountBindActivity_$IntentBuilder_(Context context) {
		context_ = context;
		intent_ = new Intent(context_, NewAccountBindActivity_.class);
	}

	public Intent get() {
		return intent_;
	}

	public NewAccountBindActivity_$IntentBuilder_ flags(int flags) {
		// Overwrites earlier flags; it does not OR them in.
		intent_.setFlags(flags);
		return this;
	}

	public void start() {
		context_.startActivity(intent_);
	}

	public void startForResult(int requestCode) {
		// Without an Activity there is no result path, so a plain start is made and requestCode
		// goes unused.
		if (context_ instanceof Activity) {
			((Activity) context_).startActivityForResult(intent_, requestCode);
		} else {
			context_.startActivity(intent_);
		}
	}

}
