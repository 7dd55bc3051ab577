/*
 * Shows a screen titled with the car authentication history string, using a default action bar as
 * its content view and offering no options menu.
 */
package com.taobao.auction.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.actionbar.DefaultActionBar;

public class AuthenticateCarHistoryActivity extends AuctionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nonull);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A selection of the home item is consumed without any action; other selections go to the
		// base class.
		if (item.getItemId() == R.id.w_home){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public View createContentView(LayoutInflater inflater) {
		// The action bar's content view becomes the screen content, with its title taken from
		// resources.
		DefaultActionBar actionBar = new DefaultActionBar(this);
		actionBar.setTitle(getResources().getString(R.string.auth_car_history));
		return actionBar.getContentView();
	}
}
