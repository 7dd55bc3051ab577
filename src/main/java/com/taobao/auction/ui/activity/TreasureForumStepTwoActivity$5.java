/*
 * Handles the submit button. When the activity is idle, it starts image compression, whose
 * completion leads to the upload confirmation. When busy, it shows a wait toast.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import taobao.auction.base.util.ViewUtil;

class TreasureForumStepTwoActivity$5 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$5(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (!this.activity.notBusy.get())
      ViewUtil.showToast(this.activity, "处理中，请稍后。");
    else
      this.activity.compressImages();
  }
}
