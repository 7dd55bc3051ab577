/*
 * Opens a search screen over search_all_layout with no entry animation and a fixed packed
 * background color. It closes on back with the search_activity_out animation, and its login and
 * logout callbacks do nothing.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;

public class SearchAllActivity extends LoginListenerActivity {
	public static void startSearchAll(final Activity activity) {
		activity.startActivity(new Intent(activity, SearchAllActivity.class));
		// The zero exit animation leaves the calling activity in place while this screen appears.
		activity.overridePendingTransition(R.anim.anim_none, 0);
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_all_layout);
		this.getRootView().setBackgroundColor(1442840575);
	}

	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(0, R.anim.search_activity_out);
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}
}
