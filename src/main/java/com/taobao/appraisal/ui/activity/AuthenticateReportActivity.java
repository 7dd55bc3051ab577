/*
 * Hosts the appraisal report screen as three tabs over a `ViewPager`. The adapter maps page 0 to
 * `AuthenticateReportFragment`, page 1 to `AuthenticatePendingFragment` and page 2 to
 * `AuthenticateDraftFragment`. `launch` passes the wanted tab as the "tabIndex" extra, which
 * `onCreate` applies after linking the indicator to the pager. Later tab selections are sent to
 * analytics.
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
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.ui.fragment.AuthenticateDraftFragment;
import com.taobao.appraisal.ui.fragment.AuthenticatePendingFragment;
import com.taobao.appraisal.ui.fragment.AuthenticateReportFragment;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.viewpagerindicator.TabPageIndicator;

import taobao.auction.base.util.PMAnalytics;

public class AuthenticateReportActivity extends AuctionActivity {

	/**
	 * Tab titles in adapter order. Their length is the page count and the bound checked against
	 * the requested tab index.
	 */
	private static final String[] CONTENT = new String[] { "提交记录", "待提交", "本地草稿" };

	/**
	 * The index is forwarded unchecked; values of 3 or more are ignored in `onCreate`, leaving the
	 * first tab selected.
	 */
	public static void launch(Context context, int tabIndex) {
		Intent intent = new Intent(context, AuthenticateReportActivity.class);
		intent.putExtra("tabIndex", tabIndex);
		context.startActivity(intent);
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_authenticate_report);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.viewpagerindicator);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new AuthenticateReportAdapter(getSupportFragmentManager()));
		indicator.setViewPager(pager);
		indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// Missing extra means tab 0. For example, a request for 2 opens the local-draft tab
		// directly.
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		if (tabIndex < CONTENT.length) {
			indicator.setCurrentItem(tabIndex);
		}

		// Attached after the initial selection, so only tab changes the user makes afterwards are
		// tracked. The analytics label for position 1 differs from its tab title.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			public void onPageSelected(int position) {
				super.onPageSelected(position);
				switch (position) {
				case 0:
					PMAnalytics.trackButtonClick("提交记录");
					break;
				case 1:
					PMAnalytics.trackButtonClick("待处理");
					break;
				case 2:
					PMAnalytics.trackButtonClick("本地草稿");
					break;
				}
			}

		});

	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		DefaultActionBar actionBar = new DefaultActionBar(this);
		actionBar.setTitle(getResources().getString(R.string.title_authenticate_report_activity));
		return actionBar.getContentView();
	}

	class AuthenticateReportAdapter extends FragmentPagerAdapter {

		public AuthenticateReportAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Only positions 0 to 2 produce a fragment, matching the three entries in `CONTENT` that
		 * `getCount` reports.
		 */
		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new AuthenticateReportFragment();
			} else if (1 == position) {
				return new AuthenticatePendingFragment();
			} else if (2 == position) {
				return new AuthenticateDraftFragment();
			}
			return null;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the lookup inside the three titles for any non-negative position.
			return CONTENT[position % CONTENT.length];
		}
	}

}
