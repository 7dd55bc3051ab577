package com.taobao.appraisal.ui.activity;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the model selector to jumpCarModel, with rapid repeat clicks dropped by the
 * base class.
 */
class TreasureForumStepOneCarActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity$$ViewBinder binder;
  final TreasureForumStepOneCarActivity target;

  TreasureForumStepOneCarActivity$$ViewBinder$4(TreasureForumStepOneCarActivity$$ViewBinder binder, TreasureForumStepOneCarActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.jumpCarModel();
  }
}
