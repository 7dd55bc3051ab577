package com.taobao.share.ui.agent;

import com.taobao.share.ui.ShareSource;

/**
 * Only holds the share source; it builds no share request.
 */
public class QRCodeShare {


  ShareSource shareSource;
  public QRCodeShare(ShareSource source) {
    this.shareSource =source;
  }
}
