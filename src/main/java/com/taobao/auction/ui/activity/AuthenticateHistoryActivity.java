/*
 * Shows an appraiser's referral history as two swipeable tabs, each a list fragment filtered by a
 * status value, and logs tab switches through TBS. Callers go through launch, which picks this
 * screen or the car-specific history screen from the current user and passes the starting tab in
 * the "tabIndex" extra that onCreate reads back. The adapter, the title strip and the bounds check
 * on the starting tab all use TAB_TITLES, so its length fixes the number of tabs.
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
import com.taobao.auction.model.user.TreasureUserData;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.auction.ui.fragment.AuthenticateHistoryFragment;
import com.taobao.statistic.TBS;
import com.viewpagerindicator.TabPageIndicator;

public class AuthenticateHistoryActivity extends AuctionActivity {

    /**
     * Opens the history screen on the given tab. It routes to AuthenticateCarHistoryActivity only
     * when a user is loaded, is an appraiser and has a category equal to the car category. A null
     * user falls through to this class.
     */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent();
        intent.putExtra("tabIndex", tabIndex);

        TreasureUserData user = TreasureUserManager.getInstance().getUserData();

        // Car appraisers get their own history screen
        if(user != null && user.appraiser && user.catId == user.carCatId)
            intent.setClass(context, AuthenticateCarHistoryActivity.class);
        else
            intent.setClass(context, AuthenticateHistoryActivity.class);

        context.startActivity(intent);
    }

    /**
     * Supplies the title bar view to the base activity, titled with the referral records string.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        DefaultActionBar titleBar = new DefaultActionBar(this);
        titleBar.setTitle(getResources().getString(R.string.referral_records));
        return titleBar.getContentView();
    }

    /**
     * Index 0 and index 1 match the two list types chosen in getItem. The array length is the
     * adapter's page count.
     */
    static final String[] TAB_TITLES = new String[] {"\u5168\u90e8", "\u5df2\u7ecf\u63a5\u53d7\u9884\u7ea6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraiser_referral_record);

        TabPageIndicator tabPageIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new AuthenticateHistoryAdapter(getSupportFragmentManager()));

        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // A missing extra selects tab 0. An index at or past the tab count is ignored, which
        // leaves the pager on its first page.
        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // This selection happens before the listener below is attached, so the starting tab
        // produces no click event.
        if(tabIndex < TAB_TITLES.length)
            tabPageIndicator.setCurrentItem(tabIndex);

        // Sends one click event for each selected tab, with a separate label for position 0 and
        // position 1. Any other position sends nothing.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);

                switch (pos) {
                    case 0:
                        TBS.Page.buttonClicked("\u5168\u90e8\u8bb0\u5f55");
                        break;
                    case 1:
                        TBS.Page.buttonClicked("\u5df2\u63a5\u53d7\u9080\u7ea6");
                        break;
                }
            }

            // Only calls through to the superclass, so scrolling adds no behaviour.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    /**
     * Creates a new fragment for each position asked for. FragmentPagerAdapter keeps created
     * fragments in the fragment manager and calls getItem only for pages that have none yet.
     */
    class AuthenticateHistoryAdapter extends FragmentPagerAdapter {

        public AuthenticateHistoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 takes the else branch below. A third tab would therefore
            // also get list type 3.
            AuthenticateHistoryFragment fragment = AuthenticateHistoryFragment.newInstance();

            // status参数，0表示全部，3表示已经接受预约
            if(position == 0)
                fragment.setListType(0);
            else
                fragment.setListType(3);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array. With two titles, position 2 would wrap
            // to title 0.
            return TAB_TITLES[position % TAB_TITLES.length];
        }

    }

    /**
     * Returning false means this screen shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
