/*
 * Shows a two-tab screen that switches one container between a recommended-organisation list and a
 * full organisation list. It also has a search bar that opens SearchAllActivity and a close button
 * that acts as Back. onCreate wires both tab headers to one shared listener and registers both
 * fragments with FragmentTabHelper, keyed by the header view ids. It then selects the first tab.
 * checkTab handles user switches: it records an analytics click, restyles the headers through
 * selectedTab and asks the helper to show the matching fragment. A background task also asks
 * SearchManager to load the seller list when the screen is created.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.view.tab.FragmentTabHelper;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.SearchManager;
import com.taobao.subscribe.model.search.Seller;
import com.taobao.subscribe.ui.fragment.OrgListFragment;
import com.taobao.subscribe.ui.fragment.OrgRecommendListFragment;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

public class NewSearchActivity extends AuctionActivity {
    
    private View tabs;
    private TextView tabOneText;
    private TextView tabTwoText;
    private View tabOneLine;
    private View tabTwoLine;
    private View tabOne;
    private View tabTwo;

    /**
     * Id of the last chosen tab header; header ids double as fragment keys in fragmentTabHelper,
     * so one value drives both styling and fragment switching.
     */
    private int currentId = R.id.tab_one_text_ll;
    private FragmentTabHelper<Fragment> fragmentTabHelper;
    
    private ViewGroup viewGroup;
    
    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // No custom action bar view is built here; the layout itself carries the search bar and
        // close button.
        return null;
    }
    
    /**
     * Shared by both tab headers; the clicked view's id tells checkTab which tab was chosen. As a
     * field initializer it already exists when onCreate attaches it.
     */
    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkTab(v);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.subscribe_activity_new_search);
        
        tabs = findViewById(R.id.tabs);
        viewGroup = (ViewGroup) tabs.findViewById(R.id.tab);
        tabOneText = (TextView) tabs.findViewById(R.id.tab_one_text);
        tabTwoText = (TextView) tabs.findViewById(R.id.tab_two_text);
        tabOneLine = tabs.findViewById(R.id.tab_one_line);
        tabTwoLine = tabs.findViewById(R.id.tab_one_two);
        tabOne = tabs.findViewById(R.id.tab_one_text_ll);
        tabOne.setOnClickListener(tabOnClickListener);
        tabTwo = tabs.findViewById(R.id.tab_two_text_ll);
        tabTwo.setOnClickListener(tabOnClickListener);
        
        findViewById(R.id.search_bar).setOnClickListener(searchOnClickListener);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // Must run before the selectTab call below, which uses the helper created here.
        initFragments();
        PMAnalytics.trackButtonClick("推荐机构");
        
        // Sets the initial state directly instead of going through checkTab, so the first tab's
        // analytics event above is sent once rather than twice.
        selectedTab(R.id.tab_one_text_ll);
        fragmentTabHelper.selectTab(R.id.tab_one_text_ll);
        
        new SFTask().execute();
    }
    
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchAllActivity.launch(NewSearchActivity.this);
        }
    };
    
    /**
     * Any view whose id is not the first header's is treated as the second tab, both for the
     * analytics label and for the styling.
     */
    public void checkTab(View view) {
        currentId = view.getId();
        if (currentId ==(R.id.tab_one_text_ll)){
            PMAnalytics.trackButtonClick("推荐机构");
        }
        else {
            PMAnalytics.trackButtonClick("全部机构");
        }
        selectedTab(currentId);
        fragmentTabHelper.selectTab(view.getId());
    }

    /**
     * Resets both headers to opaque grey (0xFF9E9E9E) with hidden underlines, then marks only the
     * chosen one in opaque black (0xFF000000) with its underline shown.
     */
    private void selectedTab(int tabId) {
        tabOneText.setTextColor(0xFF9E9E9E);
        tabTwoText.setTextColor(0xFF9E9E9E);
        tabOneLine.setVisibility(View.GONE);
        tabTwoLine.setVisibility(View.GONE);
        if (tabId ==(R.id.tab_one_text_ll)) {
            tabOneText.setTextColor(0xFF000000);
            tabOneLine.setVisibility(View.VISIBLE);
        } else {
            tabTwoText.setTextColor(0xFF000000);
            tabTwoLine.setVisibility(View.VISIBLE);
        }
    }
    
    private void initFragments(){
        // Keys are the header view ids, the same values checkTab passes to selectTab.
        fragmentTabHelper = new FragmentTabHelper<Fragment>(getSupportFragmentManager(), R.id.container);

        fragmentTabHelper.putFragment(R.id.tab_one_text_ll, new OrgRecommendListFragment());
        fragmentTabHelper.putFragment(R.id.tab_two_text_ll, new OrgListFragment());
    }
    
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewSearchActivity.class));
    }
    
    /**
     * 搜索机构加载数据
     * 
     */
    class SFTask extends AsyncTask<Void, Void, HttpResponse<Seller[]>> {

        /**
         * AsyncTask runs this off the main thread, so the seller load does not run on the UI
         * thread.
         */
        @Override
        protected HttpResponse<Seller[]> doInBackground(Void... params) {
            return searchSellers(params);
        }

        protected HttpResponse<Seller[]> searchSellers(Void... params) {
            return SearchManager.getInstance().loadSellerList(1);
        }
        
    }
}
