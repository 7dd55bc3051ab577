/*
 * Hosts a SearchCourtFragment inside search_container and forwards the intent extras to it as
 * arguments. Callers can optionally pass an initial keyword under "extra_keyword".
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.ui.fragment.SearchCourtFragment;

public class SearchCourtActivity extends LoginListenerActivity {
	public static void startSearchCourt(final Context context) {
		context.startActivity(new Intent(context, SearchCourtActivity.class));
	}

	public static void startSearchCourtWithKeyword(final Context context, final String Keyword) {
		final Intent intent = new Intent(context, SearchCourtActivity.class);
		// The keyword reaches the fragment through the extras copied in onCreate.
		intent.putExtra("extra_keyword", Keyword);
		context.startActivity(intent);
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_court);
		// Skipped when restoring saved state, since the fragment manager re-creates the fragment
		// it already had; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			final SearchCourtFragment fragment = new SearchCourtFragment();
			fragment.setArguments(this.getIntent().getExtras());
			this.getSupportFragmentManager().beginTransaction().add(R.id.search_container, fragment).commit();
		}
	}

	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}
}
