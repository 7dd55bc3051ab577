/*
 * Shows two reminder lists, item reminders and session reminders, as AlarmPageFragment pages in a
 * ViewPager tied to a TabLayout. The my_tab intent extra picks the starting tab. startActivity
 * reads that parameter from a URL: when it is present the activity is launched directly, and when
 * it is absent the URL goes to FilterManager to be built and opened instead. The header is
 * inflated through Shanks, and its back button routes to onClick, which finishes the activity.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.ui.fragment.AlarmPageFragment;
import com.taobao.auction.ui.view.TabLayout;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.app.AuctionActivity;
import com.taobao.live.R;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.L;

public class AlarmPageActivity extends AuctionActivity implements View.OnClickListener {

    /**
     * Key for both the intent extra and the URL query parameter that name the tab. TAB_DETAIL and
     * TAB_SESSION are its values and are also the argument each page fragment is built with.
     */
    public static final String KEY = "my_tab";

    public static final String TAB_DETAIL = "detail";

    public static final String TAB_SESSION = "session";

    private static final String TAG = AlarmPageActivity.class.getSimpleName();

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_page);

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);

        // The order in initPages fixes the indexes used below: 0 is the detail page and 1 is the
        // session page.
        AlarmPageAdapter adapter = new AlarmPageAdapter(getSupportFragmentManager(), initPages());
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra(KEY);
            // Only the exact string "session" selects page 1; any other value, null included,
            // falls back to page 0.
            if (TAB_SESSION.equals(id)) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else {
            // Without an intent, no page is chosen explicitly and only an error is logged.
            L.e(TAG, "you must call AlarmPageActivity.startActivity()...");
        }
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        Shanks shanks = Shanks.from((FragmentActivity) this).inflateRoot(R.layout.header_normal_1, null);

        shanks.addNode(R.id.action_back).setOnClickListener((View.OnClickListener) this);

        return shanks.getRoot();
    }

    public static void startActivity(Context context, String url) {
        // For example, a URL with ?my_tab=session opens this activity on the session tab, while a
        // URL without my_tab is opened as an ordinary link.
        String param = Uri.parse(url).getQueryParameter(KEY);
        if (param == null) {
            String realUrl = FilterManager.buildUrl(url);
            FilterManager.openUrl(context, realUrl);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY, param);
            intent.setClass(context, AlarmPageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's back button is handled; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
        }
    }

    /**
     * Adapter over a fixed fragment list; each getItem call hands back the same instance stored at
     * that position.
     */
    class AlarmPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> pages;

        public AlarmPageAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the session title, so the titles assume exactly two
            // pages.
            return position == 0 ? "拍品提醒" : "专场提醒";
        }
    }

    private List<Fragment> initPages() {
        // Capacity 2 matches the two pages added, and the order of the add calls sets the tab
        // positions.
        List<Fragment> pages = new ArrayList<Fragment>(2);

        // 拍品页
        Fragment detail = AlarmPageFragment.newInstance(TAB_DETAIL);
        pages.add(detail);

        // 专场页
        Fragment session = AlarmPageFragment.newInstance(TAB_SESSION);
        pages.add(session);

        return pages;
    }

}
