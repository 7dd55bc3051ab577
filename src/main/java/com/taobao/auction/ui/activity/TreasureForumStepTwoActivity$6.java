/*
 * Confirm listener for the upload dialog built in confirmUpload. A tap calls startUpload, which
 * marks the pending images.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

class TreasureForumStepTwoActivity$6 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$6(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startUpload();
  }
}
