/*
 * Data for one banner slide; newsId builds the detail link in NewsBannerAdapter. The constructor
 * order is title, picUrl, newsId, tips.
 */
package com.taobao.news.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerModel
  implements IMTOPDataObject
{
  public String newsId;
  public String picUrl;
  public String tips;
  public String title;
  
  public BannerModel() {}
  
  public BannerModel(String title, String picUrl, String newsId, String tips)
  {
    this.title = title;
    this.picUrl = picUrl;
    this.tips = tips;
    this.newsId = newsId;
  }
}
