/*
 * Shows the about screen: onCreate sets the activity layout and adds a new CustomAboutFragment to
 * its fragment container, while createContentView supplies a DefaultActionBar titled with the
 * about string.
 */
package com.taobao.auction.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.auction.ui.fragment.CustomAboutFragment;


public class AboutActivity extends AuctionActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        CustomAboutFragment fragment = new CustomAboutFragment();
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

	@Override
	public View createContentView(LayoutInflater inflater) {
		// Returns the action bar's content view rather than the bar object, with the title read
		// from the public_about string resource.
		DefaultActionBar actionBar = new DefaultActionBar(this);
		actionBar.setTitle(getResources().getString(R.string.public_about));
		return actionBar.getContentView();
	}
}
