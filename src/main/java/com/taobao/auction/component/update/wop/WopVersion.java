/*
 * Parsed result of the WOP upgrade check; the update checker reads its flags, message, URLs and
 * newestVersion and fills in updateMsg.
 */
package com.taobao.auction.component.update.wop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WopVersion implements IMTOPDataObject {
  public boolean hasNewVersion;
  public String newestVersion;
  public boolean mustUpgrade;
  public boolean preUpgrade;
  public String updateMsg;
  public String httpUrl;
  public String secHttpUrl;
  public String appName;
  public String packMd5;
}
