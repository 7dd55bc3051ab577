/*
 * Fragment that shows the news list through the shared list base class. onCreate builds
 * NewsListBusiness, registers this fragment as its listener, and creates NewsListAdapter over the
 * business's data list and banner list. After each load, onDataLoaded passes the server's total
 * count to the adapter, which uses it for the footer text.
 */
package com.taobao.news.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.news.R;
import com.taobao.news.biz.NewsListBusiness;
import com.taobao.news.ui.adapter.NewsListAdapter;

import taobao.auction.base.env.AppEnv;

public class NewsListFragment
  extends PMListFragment
{
  private NewsListAdapter mAdapter;
  private NewsListBusiness mListBusiness;
  
  public static NewsListFragment newInstance()
  {
    return new NewsListFragment();
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.mListBusiness = new NewsListBusiness(AppEnv.getAppContext(), false);
    this.mListBusiness.setListener(this);
    // Built after the business because it needs getDataList() and getBanners() from it; the
    // banners argument is the same list object that ListDownloader refreshes.
    this.mAdapter = new NewsListAdapter(getActivity(), this.mListBusiness.getDataList(), this.mListBusiness.getBanners());
  }
  
  @Override
  public void onDataLoaded()
  {
    super.onDataLoaded();
    // Without this, the footer keeps totalCount 0, and onBindFooter then always shows the
    // end-of-list text.
    this.mAdapter.setTotalCount(this.mListBusiness.getTotalCount());
  }
  
  @Override
  protected void onSetupView(View view, LayoutInflater inflater)
  {
    super.onSetupView(view, inflater);
    // Shown by the base class when the list has no items.
    setEmptyText("暂时还没有资讯呢");
  }
  
  @Override
  protected RecyclerView.Adapter getAdapter()
  {
    return this.mAdapter;
  }
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.news_fragment_news_list;
  }
  
  @Override
  protected PMListBusiness getListBusiness()
  {
    return this.mListBusiness;
  }
  
  @Override
  protected void performError()
  {
    super.performError();
  }
}
