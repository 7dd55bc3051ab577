/*
 * Shows an appraiser's reports in three tabs, backed in order by AuthenticateReportFragment,
 * AuthenticatePendingFragment and AuthenticateDraftFragment. launch stores the starting tab in the
 * "tabIndex" extra, and onCreate selects that tab when it is below the tab count. Every tab change
 * is then logged through TBS. TAB_TITLES sets the page count, the titles and the valid index range
 * for the adapter and the logging switch.
 */
package com.taobao.auction.ui.activity;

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

import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.auction.ui.fragment.AuthenticateDraftFragment;
import com.taobao.auction.ui.fragment.AuthenticatePendingFragment;
import com.taobao.auction.ui.fragment.AuthenticateReportFragment;
import com.taobao.statistic.TBS;
import com.viewpagerindicator.TabPageIndicator;

public class AuthenticateReportActivity extends AuctionActivity {

    /**
     * Unlike the history screen, this always opens the same activity, with no user-based routing.
     */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, AuthenticateReportActivity.class);
        intent.putExtra("tabIndex", tabIndex);

        context.startActivity(intent);
    }

    /**
     * The three labels give indices 0 to 2, which getItem and the click logging both rely on.
     */
    static final String[] TAB_TITLES = new String[] {"\u63d0\u4ea4\u8bb0\u5f55", "\u5f85\u63d0\u4ea4", "\u672c\u5730\u8349\u7a3f"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_report);

        TabPageIndicator tabPageIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new AuthenticateReportAdapter(getSupportFragmentManager()));

        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // The default is 0, and out-of-range values are ignored. The selection is made before the
        // listener is set, so the starting tab is not logged.
        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        if(tabIndex < TAB_TITLES.length)
            tabPageIndicator.setCurrentItem(tabIndex);

        // Logs one click event for each of tabs 0, 1 and 2, each with its own label.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);

                switch (pos) {
                    case 0:
                        TBS.Page.buttonClicked("\u63d0\u4ea4\u8bb0\u5f55");
                        break;
                    case 1:
                        TBS.Page.buttonClicked("\u5f85\u5904\u7406");
                        break;
                    case 2:
                        TBS.Page.buttonClicked("\u672c\u5730\u8349\u7a3f");
                        break;
                }
            }
        });
    }

    class AuthenticateReportAdapter extends FragmentPagerAdapter {

        public AuthenticateReportAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        /**
         * Each position maps to a different fragment class. Because getCount limits positions to 0
         * to 2, the null default is never returned while both use TAB_TITLES.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if(0 == position)
                fragment = new AuthenticateReportFragment();
            else if(1 == position)
                fragment = new AuthenticatePendingFragment();
            else if(2 == position)
                fragment = new AuthenticateDraftFragment();

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps any index into the three titles, so position 3 would show title 0.
            return TAB_TITLES[position % TAB_TITLES.length];
        }

    }

    /**
     * Builds the title bar view for the base activity, using the referral reports string.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        DefaultActionBar defaultActionBar = new DefaultActionBar(this);
        defaultActionBar.setTitle(getResources().getString(R.string.referral_reports));

        return defaultActionBar.getContentView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Selecting action_add is consumed and does nothing else. Any other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_add) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
