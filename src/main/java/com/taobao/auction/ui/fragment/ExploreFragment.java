/*
 * Shows a two-column grid of explore categories under a title bar with a search button, all inside
 * a pull-to-refresh view. The grid first shows whatever categories the manager already holds.
 * ExploreCategoryTask then fetches a fresh list, and each pull-to-refresh runs the fetch again
 * through ExploreRefreshListener. A search click opens ExploreSearchActivity, and the manager is
 * asked to save its categories when the fragment is destroyed. The refresh view doubles as the
 * content container for the base fragment.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.model.explore.ExploreCategory;
import com.taobao.auction.model.explore.ExploreCategoryManager;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.activity.ExploreSearchActivity;
import com.taobao.auction.ui.adapter.ExploreAdaptor;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.env.AppEnv;

public class ExploreFragment extends AuctionFragment implements View.OnClickListener {

  /**
   * Set in onCreateView and returned by getContentContainer. It is null until onCreateView has
   * run.
   */
  XRefreshableView refreshView;
  /**
   * Shared with ExploreCategoryTask and ExploreRefreshListener, which both replace its categories
   * after a fetch.
   */
  ExploreAdaptor adapter;
  /**
   * Passed to the error view shown by a failed refresh; a tap starts a new refresh.
   */
  View.OnClickListener searchClickListener = new SearchClickListener(this);

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_explore, container, false);
    if (AppEnv.hasStatusBar) {
      contentView.findViewById(R.id.header_toolbar).setPadding(0, DensityUtil.dpToPx(25f), 0, 0);
    }
    RecyclerView gridView = (RecyclerView) contentView.findViewById(R.id.explore_grid);
    gridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

    contentView.findViewById(R.id.header_back).setVisibility(View.GONE);
    TextView textView = ((TextView) contentView.findViewById(R.id.header_title));
    textView.setText("搜索好物");
    textView.setVisibility(View.VISIBLE);
    contentView.findViewById(R.id.explore_search_btn).setOnClickListener(ExploreFragment.this);

    // The task is only executed after the adapter exists, because onPostExecute writes into
    // adapter.
    ExploreCategoryTask categoryTask = new ExploreCategoryTask(this);

    // The grid starts with any cached categories so it is not blank while the task runs. A null or
    // empty cache gives an empty list.
    List<ExploreCategory> categories = new ArrayList<>();
    ExploreCategory[] cachedCategories =
        ExploreCategoryManager.getInstance().getCategories();
    if (cachedCategories != null && cachedCategories.length > 0) {
      Collections.addAll(categories, cachedCategories);
    }
    adapter = new ExploreAdaptor(getActivity(), categories);
    gridView.setAdapter(adapter);
    categoryTask.execute();

    refreshView = (XRefreshableView) contentView.findViewById(R.id.pullToRefreshView);
    refreshView.setTopHandler(new XTopHandlerOne());
    refreshView.setRefreshListener(new ExploreRefreshListener(this));

    return contentView;
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Creates the fragment with an empty argument bundle; the activity parameter is not read.
   */
  public static ExploreFragment newInstance(Activity activity) {
    ExploreFragment feedFragment = new ExploreFragment();

    Bundle args = new Bundle();
    feedFragment.setArguments(args);

    return feedFragment;
  }

  /**
   * Only the search button uses this listener. A click is logged under the button label and then
   * the search screen opens.
   */
  @Override public void onClick(View view) {
    if (view.getId() == R.id.explore_search_btn) {
      TBS.Page.buttonClicked("搜索");
      ExploreSearchActivity.start(getActivity());
    }
  }

  /**
   * Saves the manager's categories when the fragment is destroyed, so later screens can start from
   * getCategories.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    ExploreCategoryManager.getInstance().saveCategories();
  }

  /**
   * The base fragment uses the refresh view as its content container; the value is null before
   * onCreateView.
   */
  @Override protected ViewGroup getContentContainer() {
    return refreshView;
  }
}
