package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the brand selector to jumpCarBrand, with rapid repeat clicks dropped by the
 * base class.
 */
class TreasureForumStepOneCarActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity$$ViewBinder binder;
  final TreasureForumStepOneCarActivity target;

  TreasureForumStepOneCarActivity$$ViewBinder$2(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.jumpCarBrand();
  }
}
