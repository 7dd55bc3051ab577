/*
 * Row view for a news item with a picture. bind fills the image, title, read count, author and a
 * status label. A tap opens the news detail page. The click listener reads the view's news field
 * at tap time, so a tap opens whatever item was bound last.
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
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class ListImageItemView
  extends PMItemView<News>
{
  private NetworkImageView imageView;
  /**
   * Last item bound; null until the first bind with a non-null item. The click listener reads its
   * id.
   */
  News news;
  private View rootView;
  private TextView sawView;
  private TextView statusView;
  private TextView titleView;
  private TextView txt_author;
  
  public ListImageItemView(Context context)
  {
    super(context, LayoutInflater.from(context).inflate(R.layout.news_list_item_with_image, null, false));
    this.titleView = ((TextView)findView(R.id.news_title));
    this.imageView = ((NetworkImageView)findView(R.id.news_image));
    this.statusView = ((TextView)findView(R.id.news_status));
    this.sawView = ((TextView)findView(R.id.news_saw));
    this.txt_author = ((TextView)findView(R.id.news_author));
    this.rootView = findView(R.id.container);
    this.rootView.setOnClickListener(new OpenNewsDetailClickListener(this, context));
  }
  
  @Override
  public void bind(int position, News news)
  {
    // Skips a null item and one identical by reference to the current item, so rebinding the same
    // object does not reload the image; a different object with equal content is still bound
    // again.
    if ((news == null) || (news == this.news)) {
      return;
    }
    this.news = news;
    NetImageHelper.displayImage(this.imageView, this.news.imgLink, false);
    this.titleView.setText(this.news.title);
    // Concatenating with an empty string turns the int into text; passing the int straight to
    // setText would be read as a string resource id.
    this.sawView.setText("" + this.news.readTimes);
    // A null or empty accountName shows a fixed placeholder instead.
    if (TextUtils.isEmpty(this.news.accountName)) {
      this.txt_author.setText("未知来源");
    } else {
      this.txt_author.setText(this.news.accountName);
    }
    // Only status 2 shows the status label.
    if (this.news.status == 2) {
      this.statusView.setVisibility(View.VISIBLE);
    } else {
      this.statusView.setVisibility(View.GONE);
    }
  }

  private static class OpenNewsDetailClickListener
    implements View.OnClickListener
  {
    final ListImageItemView listItemView;
    final Context context;
  
    OpenNewsDetailClickListener(ListImageItemView listItemView, Context context)
    {
      this.listItemView = listItemView;
      this.context = context;
    }
  
    @Override
    public void onClick(View view)
    {
      PMAnalytics.trackButtonClick("进资讯详情");
      // The link is built at tap time; for example, news id 123 gives the base URL followed by
      // /paimai/news/detail.html?jumpId=123.
      UriHandler.openUri(this.context, AppEnv.getBaseUrl() + "/paimai/news/detail.html?jumpId=" + this.listItemView.news.id, null);
    }
  }
}
