/*
 * The about screen opened from settings: it shows a CustomAboutFragment in the container view and
 * a DefaultActionBar titled from a string resource, whose back button finishes this activity.
 */
package com.taobao.personal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.app.AuctionActivity;
import com.taobao.personal.R;
import com.taobao.personal.fragment.CustomAboutFragment;

public class AboutActivity extends AuctionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_about_auction);

		CustomAboutFragment fragment = new CustomAboutFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit();
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		// DefaultActionBar keeps this activity so that its back click can call finish().
		DefaultActionBar actionBar = new DefaultActionBar(this);
		actionBar.setTitle(getResources().getString(R.string.personal_about_setting));
		return actionBar.getView();
	}

}
