/*
 * Cancel listener for the save-draft dialog. It deletes the draft stored under the forum's
 * draftId, then opens NewMainActivity with argument 1, so declining discards the draft.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import com.taobao.auction.model.treasure.draft.DraftManager;

class TreasureForumStepTwoActivity$8 implements View.OnClickListener
{
  final TreasureForumStepTwoActivity activity;

  TreasureForumStepTwoActivity$8(TreasureForumStepTwoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DraftManager.getInstance().deleteDraft(this.activity.forum.draftId);
    NewMainActivity.start(this.activity, 1);
  }
}
