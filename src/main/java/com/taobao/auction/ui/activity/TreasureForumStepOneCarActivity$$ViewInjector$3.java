/*
 * Click listener for the series selector view. It forwards each click to jumpCarSeries after
 * DebouncingOnClickListener filters out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCarActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$3(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.jumpCarSeries();
  }
}
