/*
 * One news item; an empty imgLink selects the text-only row, and status 2 shows the status label.
 */
package com.taobao.news.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class News
  implements IMTOPDataObject
{
  public String accountName;
  public int category;
  public String date;
  public String id;
  public String imgLink;
  public int readTimes;
  public int status;
  public String title;
}
