package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the registration date selector to jumpCarRegDate, with rapid repeat clicks
 * dropped by the debouncing base class.
 */
class TreasureForumStepOneCarActivity$$ViewBinder$5 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity$$ViewBinder binder;
  final TreasureForumStepOneCarActivity target;

  TreasureForumStepOneCarActivity$$ViewBinder$5(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.jumpCarRegDate();
  }
}
