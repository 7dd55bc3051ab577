/*
 * Click listener for the brand selector view. It forwards each click to jumpCarBrand after
 * DebouncingOnClickListener filters out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCarActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$2(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.jumpCarBrand();
  }
}
