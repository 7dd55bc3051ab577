package com.taobao.news.ui.adapter;

import android.content.Context;
import android.view.View;

import com.taobao.common.util.UriHandler;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.PMAnalytics;

class ListTextItemView$1
  implements View.OnClickListener
{
  final ListTextItemView listItemView;
  final Context context;
  
  ListTextItemView$1(ListTextItemView listItemView, Context context)
  {
    this.listItemView = listItemView;
    this.context = context;
  }
  
  @Override
  public void onClick(View view)
  {
    PMAnalytics.trackButtonClick("进资讯详情");
    // news is read at click time, so a recycled row opens the item it currently shows, not the
    // first one it was given.
    UriHandler.openUri(this.context, AppEnv.getBaseUrl() + "/paimai/news/detail.html?jumpId=" + this.listItemView.news.id, null);
  }
}
