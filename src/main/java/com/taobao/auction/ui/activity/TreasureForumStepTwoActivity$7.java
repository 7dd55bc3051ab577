/*
 * Confirm listener for the save-draft dialog. It stores the current forum through DraftManager,
 * then opens NewMainActivity with argument 1.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.auction.model.treasure.draft.DraftManager;

class TreasureForumStepTwoActivity$7 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$7(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DraftManager.getInstance().saveDraft(this.activity.forum);
    NewMainActivity.start(this.activity, 1);
  }
}
