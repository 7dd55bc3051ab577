package com.taobao.news.ui.adapter;

import android.view.View;

import com.taobao.common.util.UriHandler;
import com.taobao.news.model.BannerModel;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.PMAnalytics;

class NewsBannerAdapter$1
  implements View.OnClickListener
{
  final NewsBannerAdapter adapter;
  final BannerModel bannerModel;
  
  NewsBannerAdapter$1(NewsBannerAdapter adapter, BannerModel bannerModel)
  {
    this.adapter = adapter;
    this.bannerModel = bannerModel;
  }
  
  @Override
  public void onClick(View view)
  {
    PMAnalytics.trackButtonClick("进资讯详情[从banner]");
    // Each page view gets a listener holding its own BannerModel, so a click opens that banner's
    // newsId even after setBanners replaces the list.
    UriHandler.openUri(this.adapter.context, AppEnv.getBaseUrl() + "/paimai/news/detail.html?jumpId=" + this.bannerModel.newsId, null);
  }
}
