/*
 * Hosts the appraisal history screen and routes appraisers to the right history screen. `launch`
 * inspects the current user data: if the user is an appraiser whose `catId` equals `carCatId`, it
 * opens `AuthenticateCarHistoryActivity`; otherwise it opens this screen. Either way it passes the
 * requested tab as the "tabIndex" extra. `onCreate` builds a two-page `ViewPager` from `CONTENT`,
 * links a tab indicator to it, preselects the tab from the extra and reports each later tab change
 * to analytics. Each page is an `AuthenticateHistoryFragment` that differs only in the filter sign
 * the adapter gives it.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.ui.fragment.AuthenticateHistoryFragment;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.model.user.TreasureUserData;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.viewpagerindicator.TabPageIndicator;

import taobao.auction.base.util.PMAnalytics;

public class AuthenticateHistoryActivity extends AuctionActivity {

	/**
	 * The tab index is not checked here; `onCreate` ignores values at or beyond the number of
	 * tabs, so a request of 2 or more leaves the first tab selected.
	 */
	public static void launch(Context context, int tabIndex) {
		Intent intent = new Intent();

		intent.putExtra("tabIndex", tabIndex);

		TreasureUserData userData = TreasureUserManager.getInstance().getUserData();
		// If no user data is loaded, the user is not an appraiser, or the categories differ, the
		// generic history screen opens instead.
		if (userData != null && userData.appraiser == true && userData.catId == userData.carCatId) {//汽车鉴定师
			intent.setClass(context, AuthenticateCarHistoryActivity.class);
		} else {
			intent.setClass(context, AuthenticateHistoryActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * Tab titles, in the same order as the adapter positions. Their count sets both the page count
	 * and the upper bound for the requested tab index.
	 */
	private static final String[] CONTENT = new String[] { "全部", "已经接受预约" };

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		DefaultActionBar actionBar = new DefaultActionBar(this);
		actionBar.setTitle(getResources().getString(R.string.title_authenticate_history_activity));

		return actionBar.getContentView();
	}

	/**
	 * The adapter is set on the pager before `setViewPager`, because the indicator builds its tabs
	 * from the pager's adapter.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate_history);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.viewpagerindicator);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new AuthenticateHistoryAdapter(getSupportFragmentManager()));
		indicator.setViewPager(pager);
		indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// Defaults to 0 when the extra is absent. For example, `launch(ctx, 1)` opens on the
		// second tab.
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		if (tabIndex < CONTENT.length) {
			indicator.setCurrentItem(tabIndex);
		}

		// The listener is registered on the indicator, which forwards the pager's events to it. It
		// is attached after the initial `setCurrentItem`, so the preselected tab is not reported;
		// only later selections are.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				switch (position) {
				case 0:
					PMAnalytics.trackButtonClick("全部记录");
					break;
				case 1:
					PMAnalytics.trackButtonClick("已接受邀约");
					break;
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		});
	}

	/**
	 * Returning false means no options menu is shown for this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * `FragmentPagerAdapter` keeps created fragments in the fragment manager, so `getItem` runs
	 * only when no fragment exists yet for a position.
	 */
	class AuthenticateHistoryAdapter extends FragmentPagerAdapter {

		public AuthenticateHistoryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = AuthenticateHistoryFragment.newInstance();

			// Position 0 gets filter sign 0, and every other position gets 3. With two tabs, the
			// second page is therefore the one filtered with 3.
			if (position == 0) {
				((AuthenticateHistoryFragment) fragment).setfilterSign(0);

			} else {
				((AuthenticateHistoryFragment) fragment).setfilterSign(3);

			}

			return fragment;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the title array: with two titles, position 1 maps
			// to `CONTENT[1]`.
			return CONTENT[position % CONTENT.length];
		}
	}

}
