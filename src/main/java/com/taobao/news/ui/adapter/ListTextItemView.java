/*
 * Text-only row for a news item: title, read count and author, with a tap opening the same detail
 * page as the image row. It mirrors ListImageItemView but has no image or status label.
 */
package com.taobao.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.UriHandler;
import com.taobao.news.R;
import com.taobao.news.model.News;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.PMAnalytics;

public class ListTextItemView
  extends PMItemView<News>
{
  /**
   * The bound item, null until the first non-null bind; the click listener reads its id when
   * tapped.
   */
  News news;
  private View rootView;
  private TextView sawView;
  private TextView titleView;
  private TextView txt_author;
  
  public ListTextItemView(Context context)
  {
    super(context, LayoutInflater.from(context).inflate(R.layout.news_list_item_without_image, null, false));
    this.titleView = ((TextView)findView(R.id.news_title));
    this.sawView = ((TextView)findView(R.id.news_saw));
    this.txt_author = ((TextView)findView(R.id.news_author));
    this.rootView = findView(R.id.container);
    this.rootView.setOnClickListener(new OpenNewsDetailClickListener(this, context));
  }
  
  @Override
  public void bind(int position, News news)
  {
    // A null item leaves the previous content in place, and the same object as before means there
    // is nothing to redraw.
    if ((news == null) || (news == this.news)) {
      return;
    }
    this.news = news;
    this.titleView.setText(this.news.title);
    // The int is turned into text so setText does not treat it as a resource id.
    this.sawView.setText("" + this.news.readTimes);
    this.txt_author.setText(this.news.accountName);
    if (TextUtils.isEmpty(this.news.accountName)) {
      this.txt_author.setText("未知来源");
    } else {
      this.txt_author.setText(this.news.accountName);
    }
  }

  private static class OpenNewsDetailClickListener
    implements View.OnClickListener
  {
    final ListTextItemView listItemView;
    final Context context;
  
    OpenNewsDetailClickListener(ListTextItemView listItemView, Context context)
    {
      this.listItemView = listItemView;
      this.context = context;
    }
  
    @Override
    public void onClick(View view)
    {
      PMAnalytics.trackButtonClick("进资讯详情");
      // AppEnv.getBaseUrl() is read at tap time, so the link follows the base URL current at that
      // moment.
      UriHandler.openUri(this.context, AppEnv.getBaseUrl() + "/paimai/news/detail.html?jumpId=" + this.listItemView.news.id, null);
    }
  }
}
