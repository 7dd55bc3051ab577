package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the city selector to jumpCarCityCode, with rapid repeat clicks dropped by
 * the debouncing base class.
 */
class TreasureForumStepOneCarActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity$$ViewBinder binder;
  final TreasureForumStepOneCarActivity target;

  TreasureForumStepOneCarActivity$$ViewBinder$1(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.jumpCarCityCode();
  }
}
