package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the submit view to the activity's submit(); the debouncing base class drops
 * rapid repeat clicks.
 */
class TreasureForumStepOneCommonActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final TreasureForumStepOneCommonActivity$$ViewBinder binder;

  final TreasureForumStepOneCommonActivity activity;

  TreasureForumStepOneCommonActivity$$ViewBinder$1(TreasureForumStepOneCommonActivity$$ViewBinder binder, TreasureForumStepOneCommonActivity activity)
  {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    this.activity.submit();
  }
}
