/*
 * Click listener for the registration-date selector view. It forwards each click to jumpCarRegDate
 * after DebouncingOnClickListener filters out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCarActivity$$ViewInjector$5 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$5(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.jumpCarRegDate();
  }
}
