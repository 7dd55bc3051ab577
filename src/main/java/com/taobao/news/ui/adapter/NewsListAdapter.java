/*
 * RecyclerView adapter for the news list, with a banner header and a status footer. Each item gets
 * type 100 or 102 depending on whether its imgLink is empty, and createItemView builds the
 * matching row, which also serves as the view holder bound in onBindViewHolder. The header hosts a
 * Banner with its own NewsBannerAdapter, filled from the shared banners list on each header bind.
 * The footer compares totalCount, set by NewsListFragment after each load, with getItemCount() to
 * choose its text.
 */
package com.taobao.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMFooterAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.ui.view.banner.Banner;
import com.taobao.news.R;
import com.taobao.news.model.BannerModel;
import com.taobao.news.model.News;

import java.util.List;

public class NewsListAdapter
  extends PMAdapter
  implements PMFooterAdapter, PMHeaderAdapter
{
  /**
   * The same list object that NewsListBusiness refreshes, so onBindHeader sees the latest banners
   * without a setter.
   */
  private List<BannerModel> banners;
  /**
   * Server total, 0 until setTotalCount is called.
   */
  private int totalCount = 0;
  
  public NewsListAdapter(Context context, List<News> list, List<BannerModel> banners)
  {
    super(context, list);
    this.banners = banners;
  }
  
  /**
   * The returned PMItemView is the ViewHolder itself; getItemViewType here only yields 100 or 102.
   */
  public PMItemView createItemView(ViewGroup parent, int viewType)
  {
    PMItemView<News> itemView;
    switch (viewType)
    {
    case 100:
      itemView = new ListImageItemView(getContext());
      break;
    case 102:
      itemView = new ListTextItemView(getContext());
      break;
    default:
      itemView = null;
      break;
    }
    return itemView;
  }
  
  // 100: item with an image, 102: text-only item
  @Override
  public int getItemViewType(int position)
  {
    News news = (News)getItem(position);
    // For example, an imgLink of null or "" gives 102 and a non-empty link gives 100; a null item
    // also gives 102.
    return (news != null) && (!TextUtils.isEmpty(news.imgLink)) ? 100 : 102;
  }
  
  public void bindItemView(PMItemView itemView, int position)
  {
    itemView.bind(position, getItem(position));
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType)
  {
    return new HeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_banner_container, null, false));
  }
  
  @Override
  public void onBindFooter(RecyclerView.ViewHolder holder, int position)
  {
    // When getItemCount() is 0, the footer is hidden, so an empty list shows neither the loading
    // text nor the end text.
    if (getItemCount() == 0)
    {
      holder.itemView.setVisibility(View.GONE);
    }
    else
    {
      TextView footerText = (TextView)((SimpleViewHolder)holder).itemView.findViewById(R.id.footer_text);
      // For example, totalCount 45 with 20 items shows the loading text; 45 with 45 items shows
      // the end text, as does the default totalCount of 0.
      if (this.totalCount > getItemCount()) {
        footerText.setText("正在加载数据...");
      } else {
        footerText.setText("没有更多");
      }
      holder.itemView.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onBindHeader(RecyclerView.ViewHolder holder, int position)
  {
    // Other holder types are left untouched.
    if ((holder instanceof HeaderViewHolder))
    {
      HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
      // With no banners, both the row and the banner are hidden.
      if ((this.banners == null) || (this.banners.isEmpty()))
      {
        headerHolder.itemView.setVisibility(View.GONE);
        headerHolder.banner.setVisibility(View.GONE);
        return;
      }
      headerHolder.banner.setVisibility(View.VISIBLE);
      headerHolder.itemView.setVisibility(View.VISIBLE);
      // setBanners must run before reset so that the Banner is handed an adapter already holding
      // the new list.
      headerHolder.bannerAdapter.setBanners(this.banners);
      headerHolder.banner.reset(headerHolder.bannerAdapter);
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateFooter(ViewGroup parent, int viewType)
  {
    View footerView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_footer, null, false);
    // Inflating with a null parent leaves the view without layout params, so they are set here.
    footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    return new SimpleViewHolder(footerView);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // The holder is the PMItemView made in onCreateViewHolder, hence the cast.
    bindItemView((PMItemView)holder, position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createItemView(parent, viewType);
  }
  
  /**
   * Call this before the footer is bound, as onDataLoaded does, or the footer text uses the old
   * total.
   */
  public void setTotalCount(int totalCount)
  {
    this.totalCount = totalCount;
  }
  
  static class SimpleViewHolder
    extends RecyclerView.ViewHolder
  {
    SimpleViewHolder(View view)
    {
      super(view);
    }
  }
  
  /**
   * An inner class, not static, because its constructor calls NewsListAdapter.this.getContext().
   */
  class HeaderViewHolder
    extends RecyclerView.ViewHolder
  {
    private Banner banner;
    private NewsBannerAdapter bannerAdapter;
    
    /**
     * Sets up the Banner once per holder: its layout, slower scrolling, no click sound, and its
     * own NewsBannerAdapter, which onBindHeader fills later.
     */
    public HeaderViewHolder(View view)
    {
      super(view);
      this.banner = ((Banner)view.findViewById(R.id.news_banner));
      this.banner.setLayout(R.layout.news_banner_view);
      this.banner.shouldScrollSlower(true);
      this.banner.setSoundEffectsEnabled(false);
      this.bannerAdapter = new NewsBannerAdapter(NewsListAdapter.this.getContext());
      this.banner.setAdapter(this.bannerAdapter);
    }
  }
}
