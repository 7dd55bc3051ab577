/*
 * Screen with two tabs, each backed by a fragment that FragmentTabHelper shows in one container,
 * keyed by the tab view's id. onCreate looks up views inside the root view, wires click listeners
 * and builds the helper. It then styles and selects the recommended tab and starts the seller-list
 * task. A tab click goes through checkTab, which logs a statistics event, restyles both tabs and
 * switches the fragment.
 */
package com.taobao.auction.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.fragment.OrgListFragment;
import com.taobao.auction.ui.fragment.OrgRecommendListFragment;
import com.taobao.auction.ui.view.tab.FragmentTabHelper;
import com.taobao.statistic.TBS$Page;


public class NewSearchActivity extends AuctionActivity {
    private View allIndicator;
    private TextView allTab;
    private View allView;
    private TextView recommendTab;
    private View recommendIndicator;
    private View recommendView;
    private View rootView2;
    private ViewGroup tabContainer;
    private FragmentTabHelper<Fragment> tabHelper;
    /**
     * Starts as the recommended tab; checkTab overwrites it with the clicked view's id.
     */
    private int selectedTabId = R.id.tab_recommend;
    /**
     * Created during field initialisation, before onCreate, so the listeners exist when the views
     * are wired.
     */
    private View.OnClickListener tabClickListener = new NewSearchActivity$2(this);
    private View.OnClickListener searchAllListener = new NewSearchActivity$3(this);

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Returns null; onCreate sets the layout itself with setContentView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        this.rootView2 = findViewById(R.id.root_views);
        this.tabContainer = (ViewGroup) this.rootView2.findViewById(R.id.tab_container);
        this.recommendTab = (TextView) this.rootView2.findViewById(R.id.tab_recommend_text);
        this.allTab = (TextView) this.rootView2.findViewById(R.id.tab_all_text);
        this.recommendIndicator = this.rootView2.findViewById(R.id.tab_recommend_indicator);
        this.allIndicator = this.rootView2.findViewById(R.id.tab_all_indicator);
        this.recommendView = this.rootView2.findViewById(R.id.tab_recommend);
        this.recommendView.setOnClickListener(this.tabClickListener);
        this.allView = this.rootView2.findViewById(R.id.tab_all);
        this.allView.setOnClickListener(this.tabClickListener);
        findViewById(R.id.btn_search).setOnClickListener(this.searchAllListener);
        findViewById(R.id.btn_back).setOnClickListener(new NewSearchActivity$1(this));
        // Must run before switchTab below, since tabHelper stays null until initTabs builds it.
        initTabs();
        // The default selection logs the same event as a click on the recommended tab.
        TBS$Page.buttonClicked("推荐机构");
        updateTabStyle(R.id.tab_recommend);
        this.tabHelper.switchTab(R.id.tab_recommend);
        new NewSearchActivity$SFTask(this).execute(new Void[0]);
    }

    public void checkTab(View view) {
        this.selectedTabId = view.getId();
        // Only the two tab views use this listener, so any id other than the recommended tab
        // counts as the all tab.
        if (this.selectedTabId == R.id.tab_recommend) {
            TBS$Page.buttonClicked("推荐机构");
        } else {
            TBS$Page.buttonClicked("全部机构");
        }
        updateTabStyle(this.selectedTabId);
        this.tabHelper.switchTab(view.getId());
    }

    private void updateTabStyle(int id) {
        // Both tabs are first reset to the unselected text colour with their indicators gone
        // (visibility 8). Only the chosen tab then gets the other colour and a visible indicator.
        this.recommendTab.setTextColor(-6381922);
        this.allTab.setTextColor(-6381922);
        this.recommendIndicator.setVisibility(8);
        this.allIndicator.setVisibility(8);
        if (id == R.id.tab_recommend) {
            this.recommendTab.setTextColor(-16777216);
            this.recommendIndicator.setVisibility(0);
        } else {
            this.allTab.setTextColor(-16777216);
            this.allIndicator.setVisibility(0);
        }
    }

    private void initTabs() {
        // Each tab view's id is the key for its fragment, matching the ids that checkTab passes to
        // switchTab.
        this.tabHelper = new FragmentTabHelper<>(getSupportFragmentManager(), R.id.fragment_tab_container);
        this.tabHelper.addFragment(R.id.tab_recommend, new OrgRecommendListFragment());
        this.tabHelper.addFragment(R.id.tab_all, new OrgListFragment());
    }
}
