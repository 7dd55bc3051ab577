/*
 * Click listener for the city selector view. It forwards each click to jumpCarCityCode after
 * DebouncingOnClickListener filters out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCarActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$1(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.jumpCarCityCode();
  }
}
