/*
 * Request for the news list; NewsListBusiness sets category and page, and every other field keeps
 * its default.
 */
package com.taobao.news.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetNewsRequest
  implements IMTOPDataObject
{
  public String API_NAME = "mtop.taobao.paimai.news.getshownews";
  public long category = 0L;
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = true;
  public long page = 0L;
  public String VERSION = "1.0";
}
