package com.taobao.appraisal.ui.dialog;

import android.view.View;

import taobao.auction.base.util.DialogUtil;

/**
 * A click listener that dismisses the dialog it was built with, through
 * DialogUtil.dismissIfShowing.
 */
class TreasureInstructionDialog$1
  implements View.OnClickListener
{
  final TreasureInstructionDialog dialog;

  TreasureInstructionDialog$1(TreasureInstructionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View paramView)
  {
    DialogUtil.dismissIfShowing(dialog);
  }
}
