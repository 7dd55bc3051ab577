/*
 * Loads news pages for the list screen and keeps the banner list that comes with the first page.
 * createLoadTask returns a ListDownloader for each page. The downloader runs the request and waits
 * for its HttpResponse, copies the news list and total into the fields the base response exposes,
 * refreshes the banners, then hands the response back through setResponse and postResponse. The
 * banners list is one object for the life of this business, so anything holding getBanners() sees
 * each refresh.
 */
package com.taobao.news.biz;

import android.content.Context;

import com.taobao.common.business.PMListBusiness;
import com.taobao.news.model.BannerModel;
import com.taobao.news.model.GetNewsRequest;
import com.taobao.news.model.News;
import com.taobao.news.model.NewsListResponse;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class NewsListBusiness
  extends PMListBusiness<News>
{
  private List<BannerModel> banners = new ArrayList<>(8);
  private Context context;
  
  public NewsListBusiness(Context context, boolean flag)
  {
    // TotalCount next-page mode; ListDownloader.run fills totalNum from the server's totalCount.
    super(PMListBusiness.NextPageMode.TotalCount, flag);
    this.context = context;
  }
  
  @Override
  public Runnable createLoadTask(int pageIndex, int pageSize)
  {
    return new ListDownloader(pageIndex, pageSize);
  }
  
  /**
   * Returns the live list, not a copy; NewsListFragment passes it to NewsListAdapter, so banner
   * refreshes reach the adapter without another call.
   */
  public List<BannerModel> getBanners()
  {
    return this.banners;
  }
  
  class ListDownloader
    implements Runnable
  {
    int pageIndex;
    int pageSize;
    
    ListDownloader(int pageIndex, int pageSize)
    {
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
    }
    
    @Override
    public void run()
    {
      GetNewsRequest request = new GetNewsRequest();
      request.category = -99L;
      // The page number comes from getCurrentPage(); pageIndex and pageSize are only passed on to
      // postResponse.
      request.page = NewsListBusiness.this.getCurrentPage();
      HttpResponse response = HttpHelper.requestWithErrorToast(false, request, NewsListResponse.class);
      if ((response.success) && (response.data != null))
      {
        ((NewsListResponse)response.data).listData = ((NewsListResponse)response.data).news;
        ((NewsListResponse)response.data).totalNum = ((NewsListResponse)response.data).totalCount;
        // banners are only refreshed from the first page
        if ((NewsListBusiness.this.getCurrentPage() == 1) && (((NewsListResponse)response.data).banner != null) && (!((NewsListResponse)response.data).banner.isEmpty()))
        {
          // clear then addAll keeps the same list object that the adapter holds.
          NewsListBusiness.this.banners.clear();
          NewsListBusiness.this.banners.addAll(((NewsListResponse)response.data).banner);
        }
      }
      // Reached on failure and on a null body too, so both calls also receive unsuccessful
      // responses.
      NewsListBusiness.this.setResponse(response);
      NewsListBusiness.this.postResponse(response, this.pageIndex, this.pageSize);
    }
  }
}
