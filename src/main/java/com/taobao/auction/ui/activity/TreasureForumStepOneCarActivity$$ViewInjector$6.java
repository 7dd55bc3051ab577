/*
 * Click listener for the submit button view. It forwards each click to the activity's submit after
 * DebouncingOnClickListener filters out rapid repeat clicks.
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCarActivity$$ViewInjector$6 extends DebouncingOnClickListener {
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$$ViewInjector$6(TreasureForumStepOneCarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.submit();
  }
}
