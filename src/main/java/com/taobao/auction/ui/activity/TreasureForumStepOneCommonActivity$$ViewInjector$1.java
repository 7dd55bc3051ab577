/*
 * Click listener that TreasureForumStepOneCommonActivity$$ViewInjector attaches to the submit
 * view; ButterKnife's debouncing base class calls doClick, which forwards to the activity's
 * submit().
 */
package com.taobao.auction.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TreasureForumStepOneCommonActivity$$ViewInjector$1 extends DebouncingOnClickListener {
   final TreasureForumStepOneCommonActivity activity;

   TreasureForumStepOneCommonActivity$$ViewInjector$1(TreasureForumStepOneCommonActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.submit();
   }
}
