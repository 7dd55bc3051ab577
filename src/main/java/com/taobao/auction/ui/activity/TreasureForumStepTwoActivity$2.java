/*
 * Handles taps on the action bar's back button. When the activity is idle, it logs the click and
 * finishes the activity. During compression, upload or submit, it shows a wait toast instead.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.statistic.TBS;

import taobao.auction.base.util.ViewUtil;

class TreasureForumStepTwoActivity$2 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$2(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.notBusy.get())
    {
      TBS.Page.buttonClicked("上传照片返回");
      this.activity.finish();
    }
    else
    {
      ViewUtil.showToast(this.activity, "处理中，请稍后。");
    }
  }
}
