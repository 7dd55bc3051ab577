/*
 * Server reply for one news page; NewsListBusiness copies news and totalCount into the inherited
 * list fields.
 */
package com.taobao.news.model;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class NewsListResponse
  extends AppraisalListResponse<News>
{
  public List<BannerModel> banner;
  public int currentPage;
  public List<News> news;
  public int totalCount;
  public int totalPage;
}
