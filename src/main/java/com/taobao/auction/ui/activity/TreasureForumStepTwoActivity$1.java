/*
 * Handles taps on the action bar's cancel button. When the activity is idle, it logs the click
 * with TBS and opens the save-draft dialog. While the activity is busy, it only shows a wait
 * toast.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.statistic.TBS;

import taobao.auction.base.util.ViewUtil;

class TreasureForumStepTwoActivity$1 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$1(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.notBusy.get())
    {
      TBS.Page.buttonClicked("取消上传图片");
      this.activity.showSaveDraftDialog();
    }
    else
    {
      ViewUtil.showToast(this.activity, "处理中，请稍后。");
    }
  }
}
