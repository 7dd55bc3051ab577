/*
 * Shows a two-column grid of explore categories under a search label that opens the search screen
 * when its action bar is tapped. onCreateView first fills the adapter from the categories cached
 * in ExploreCategoryManager, then starts ExploreCategoryTask, whose successful response replaces
 * them. Pull-to-refresh repeats the same fetch through the refresh container's listener. It shows
 * an error view with a retry button only when that fetch fails and the grid is empty. onDestroy
 * asks the manager to save its categories.
 */
package com.taobao.treasure.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.utils.DensityUtil;
import com.taobao.common.app.AuctionFragment;
import com.taobao.common.model.explore.ExploreCategory;
import com.taobao.common.model.explore.ExploreCategoryList;
import com.taobao.common.model.explore.ExploreCategoryManager;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.treasure.R;
import com.taobao.treasure.activity.ExploreSearchActivity;
import com.taobao.treasure.adapter.ExploreAdaptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

public class ExploreFragment extends AuctionFragment implements View.OnClickListener{
    XRefreshableView refreshContainer;
    ExploreAdaptor exploreAdaptor;
    /**
     * Retry action for the error view: it re-runs the pull-to-refresh cycle, not
     * ExploreCategoryTask. refreshContainer is read only on click, after onCreateView has assigned
     * it.
     */
    View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            refreshContainer.autoRefresh();
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.treasure_fragment_explore, container, false);
        if (AppEnv.translucentStatusBar)
        {
            // leave room for the status bar
            root.findViewById(R.id.whole).setPadding(0, DensityUtil.dip2px(getActivity(), 25), 0, 0);
        }
        RecyclerView categoryView = (RecyclerView) root.findViewById(R.id.category);
        categoryView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The inline edit field is hidden and a fixed label is shown instead, because search
        // happens on a separate screen opened from onClick.
        root.findViewById(R.id.search_edit).setVisibility(View.GONE);
        TextView searchText = (TextView) root.findViewById(R.id.search_text);
        searchText.setText("搜索好物");
        searchText.setVisibility(View.VISIBLE);
        root.findViewById(R.id.treasure_auction_actionbar).setOnClickListener(this);
        ExploreCategoryTask task = new ExploreCategoryTask();
        ArrayList<ExploreCategory> tmpCategories = new ArrayList<>();
        // Cached categories are shown at once, so the grid is not blank while the network fetch
        // runs. A null or empty cache leaves the adapter with an empty list, and a later failed
        // refresh then shows the error view.
        ExploreCategory[] cachedCategories = ExploreCategoryManager.getInstance().getCategories();
        if (cachedCategories != null && cachedCategories.length > 0)
        {
            Collections.addAll(tmpCategories, cachedCategories);
        }
        exploreAdaptor = new ExploreAdaptor(getActivity(), tmpCategories);
        categoryView.setAdapter(exploreAdaptor);
        // The task is started before refreshContainer is assigned. Its onPostExecute touches only
        // the adapter.
        task.execute();
        refreshContainer = (XRefreshableView) root.findViewById(R.id.refreshContainer);
        refreshContainer.initHandler(new XTopHandlerOne());
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {
            // Carries the response from onRefresh to onRefreshComplete, which reads the value
            // stored by the most recent onRefresh.
            HttpResponse<ExploreCategoryList> response;
            @Override
            public void onRefresh(XRefreshableView refreshView) {
                response = ExploreCategoryManager.getInstance().fetchCategories();
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshView) {
                if (response.success)
                {
                    if (response.data != null && response.data.result != null)
                    {
                        exploreAdaptor.replaceCategories(Arrays.asList(response.data.result));
                    }
                }
                else
                {
                    // If categories are already on screen, a failed refresh keeps them and shows
                    // nothing. Only an empty grid gets error view 1 with the retry listener.
                    if (exploreAdaptor.getItemCount() == 0)
                    {
                        showException(1, mOnRefreshListener);
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the fragment with an empty arguments bundle. Unlike ItemListFragment's start
     * methods, it does not add the fragment to any container, so the caller must do that.
     */
    public static ExploreFragment startFragment(Activity activity)
    {
        ExploreFragment fragment = new ExploreFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.treasure_auction_actionbar)
        {
            PMAnalytics.trackButtonClick("搜索");
            ExploreSearchActivity.startActivity(getActivity());
        }
    }

    @Override
    protected ViewGroup getExceptionContainer() {
        // Returns the refresh container, which exists only after onCreateView has run.
        return refreshContainer;
    }

    /**
     * Initial load for a newly created view. On failure it does nothing, so the cached categories
     * stay and no error view appears, unlike a failed refresh on an empty grid.
     */
    class ExploreCategoryTask extends AsyncTask<Void, Void, HttpResponse<ExploreCategoryList>>
    {

        @Override
        protected HttpResponse<ExploreCategoryList> doInBackground(Void... params) {
            return ExploreCategoryManager.getInstance().fetchCategories();
        }

        @Override
        protected void onPostExecute(HttpResponse<ExploreCategoryList> result) {
            super.onPostExecute(result);
            if (result.success)
            {
                if (result.data != null && result.data.result != null)
                {
                    exploreAdaptor.replaceCategories(Arrays.asList(result.data.result));
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the categories held by the manager when the fragment is destroyed.
        ExploreCategoryManager.getInstance().saveCategories();
    }
}
