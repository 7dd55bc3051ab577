/*
 * MTOP output wrapper whose getData override returns the MsgremindOverviewData held in data, which
 * setData replaces.
 */
package com.taobao.auction.model.push;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgremindOverviewResponse extends BaseOutDo {

  public MsgremindOverviewData data;

  @Override
  public MsgremindOverviewData getData() {
    return data;
  }

  public void setData(MsgremindOverviewData data) {
    this.data = data;
  }
}
