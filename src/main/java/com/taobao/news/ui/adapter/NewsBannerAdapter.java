/*
 * Pager adapter for the banner carousel, with one page per BannerModel showing its picture and
 * title. Tapping a page opens that banner's news detail page. The adapter keeps its own list,
 * which setBanners refills before telling the pager to refresh. Each page's view is its own key
 * object: isViewFromObject checks it by identity and destroyItem removes it.
 */
package com.taobao.news.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.common.util.UriHandler;
import com.taobao.news.R;
import com.taobao.news.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class NewsBannerAdapter
  extends PagerAdapter
{
  private List<BannerModel> banners = new ArrayList<>();
  Context context;
  
  public NewsBannerAdapter(Context context)
  {
    this.banners.clear();
    this.context = context;
  }
  
  @Override
  public int getCount()
  {
    return this.banners.size();
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    BannerModel bannerModel = this.banners.get(position);
    // Inflated with attachToRoot false so the layout params come from the container; the view is
    // then added by hand, as instantiateItem must do.
    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.news_list_item_banner_view, container, false);
    NetImageHelper.displayImage((NetworkImageView)view.findViewById(R.id.news_banner_image), bannerModel.picUrl);
    ((TextView)view.findViewById(R.id.news_banner_text)).setText(bannerModel.title);
    container.addView(view);
    // The listener keeps this bannerModel, so each page opens its own news even after setBanners
    // refills the list.
    view.setOnClickListener(new OpenBannerNewsClickListener(this, bannerModel));
    return view;
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
  
  public void setBanners(List<BannerModel> list)
  {
    // Copies the entries instead of keeping the caller's list, so later changes to that list show
    // only after another setBanners call.
    this.banners.clear();
    this.banners.addAll(list);
    notifyDataSetChanged();
  }

  private static class OpenBannerNewsClickListener
    implements View.OnClickListener
  {
    final NewsBannerAdapter adapter;
    final BannerModel bannerModel;
  
    OpenBannerNewsClickListener(NewsBannerAdapter adapter, BannerModel bannerModel)
    {
      this.adapter = adapter;
      this.bannerModel = bannerModel;
    }
  
    @Override
    public void onClick(View view)
    {
      PMAnalytics.trackButtonClick("进资讯详情[从banner]");
      // For example, newsId 55 gives the base URL followed by /paimai/news/detail.html?jumpId=55.
      UriHandler.openUri(this.adapter.context, AppEnv.getBaseUrl() + "/paimai/news/detail.html?jumpId=" + this.bannerModel.newsId, null);
    }
  }
}
